/*
 * Copies the wish-list database file between the app's database path and a wishlist folder on
 * external storage, for manual backup and restore. Both directions need external storage to be
 * mounted. Each reports its outcome as a status code instead of throwing.
 */
package wishlist;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseBackup {

	/**
	 * Always writes the same file name, so each manual export replaces the previous backup.
	 */
	public int exportDatabase(Activity activity){
		return exportDatabaseTo(activity,"ck_manual_backup.db");
	}

	// copies database to backup file - returns 0 if ok
	// 1 - external memory  missing
	// 2 - ioexception occured
	public int exportDatabaseTo(Activity activity,String fileName){

		try {
			String state = Environment.getExternalStorageState();
			if(!Environment.MEDIA_MOUNTED.equals(state)){
				return 1;
			}

			String sourcePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			File backupDir = new File(sourcePath+"/wishlist/");
			// The mkdirs result is not checked; if the folder can't be made, opening the output
			// stream fails and the method returns 2.
			backupDir.mkdirs();

			File backupFile = new File(backupDir,fileName);
			// getDatabasePath only resolves a path. A missing database shows up as an IOException
			// when the input stream opens.
			File currentDb = activity.getDatabasePath("WishListDb1.db");

			// both streams close however the copy ends
			try (OutputStream output = new FileOutputStream(backupFile);
					InputStream input = new FileInputStream(currentDb)) {
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, which ends the loop; each pass writes only the
				// bytes actually read.
				while((length = input.read(buffer)) > 0){
					output.write(buffer,0,length);
				}

				output.flush();
			}

		} catch (IOException e) {
			return 2;
		}
		return 0;
	}

	// copies backup file over the database - returns 0 if ok
	// 1 - external memory  missing
	// 2 - ioexception occured
	public int importDatabase(Activity activity,String filePath){

		try {

			String state = Environment.getExternalStorageState();
			if(!Environment.MEDIA_MOUNTED.equals(state)){
				return 1;
			}

			File currentDb = activity.getDatabasePath("WishListDb1.db");

			// The backup opens first, so one that can't be read leaves the database as it was;
			// both streams close however the copy ends.
			File backupDb = new File(filePath);
			try (InputStream input = new FileInputStream(backupDb);
					OutputStream output = new FileOutputStream(currentDb)) {
				byte[] buffer = new byte[1024];
				int length;
				while((length = input.read(buffer)) > 0){
					output.write(buffer,0,length);
				}

				output.flush();
			}

		} catch (IOException e) {
			return 2;
		}
		return 0;
	}

}
