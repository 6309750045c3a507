/*
 * Declares a backup agent helper that adds no backup helpers or overrides of its own.
 */
package com.obvevan.wishlist.auto_backup;

import android.app.backup.BackupAgentHelper;

public class MTBackupAgent extends BackupAgentHelper {

}
