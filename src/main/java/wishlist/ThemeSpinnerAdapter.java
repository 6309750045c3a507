/*
 * Adapts a list of ThemeOption entries for a spinner, showing each theme's name and, optionally, a
 * swatch of its color. configure swaps the row layout and turns the swatch on or off. A new layout
 * only reaches rows inflated after the call, because getView reuses recycled views as they are.
 */
package wishlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvevan.wishlist.R;

import java.util.List;

public class ThemeSpinnerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List themes;
    private int layoutRes = R.layout.theme_spinner_item;
    private boolean showColor = true;

    public ThemeSpinnerAdapter(Context context, List themes) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.themes = themes;
    }

    /**
     * The layout must contain tvThemeName, and also viewThemeColor while showColor is true, or
     * getView fails on a null view.
     */
    public void configure(int layoutRes, boolean showColor) {
        this.layoutRes = layoutRes;
        this.showColor = showColor;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty spinner.
        if (themes == null) {
            return 0;
        } else {
            return themes.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return themes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The theme's own id serves as the row id.
        return ((ThemeOption) themes.get(i)).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) view  = inflater.inflate(layoutRes, null);
        TextView tvThemeName = (TextView) view.findViewById(R.id.tvThemeName);
        tvThemeName.setText(((ThemeOption) themes.get(i)).getName());
        if (showColor) {
            view.findViewById(R.id.viewThemeColor).setBackgroundColor(
                    ((ThemeOption) themes.get(i)).getColor());
        }
        return view;
    }
}
