/*
 * Draws each row of the entry list by inflating the custom_data_list layout and writing the title
 * and the date found at the same position. The two arrays are parallel: the row count comes from
 * the title array handed to the superclass, so the date array needs at least as many elements.
 */
package melmero.android.developer.secbox;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomListAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final String[] title;
    private final String[] date;

    TextView title_view, date_view;

    public CustomListAdapter(Activity _context, String[] _title, String[] _date) {
        super(_context, R.layout.custom_data_list, _title);
        this.activity = _context;
        this.title = _title;
        this.date = _date;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // A new row view is inflated on every call, and the recycled view argument is not used.
        View rowView = layoutInflater.inflate(R.layout.custom_data_list, null, true);

        title_view = (TextView) rowView.findViewById(R.id.pw_title);
        date_view = (TextView) rowView.findViewById(R.id.pw_date);

        title_view.setText(title[position]);
        date_view.setText(date[position]);
        return rowView;

    }
}
