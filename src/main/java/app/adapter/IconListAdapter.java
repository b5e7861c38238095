/*
 * Supplies grid rows that pair one string from items with a fixed coin icon, with one row for each
 * entry in the items array.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbeza.freecryptotokenbtc.R;
import com.lanbeza.freecryptotokenbtc.Survey.CPXSurveyActivity;

public final class IconListAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] items;
    public final int iconRes = R.drawable.coin1;


    /**
     * Only a CPXSurveyActivity is accepted, though it is stored as a plain Activity and used only
     * to reach its layout inflater.
     */
    public IconListAdapter(CPXSurveyActivity activity, String[] items) {
        super(activity, R.layout.list_item, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Each call inflates grid_list_item without a parent and sets its title from items at the
        // same position, so position must be below items.length.
        View itemView = this.activity.getLayoutInflater().inflate(R.layout.grid_list_item, null, true);
        TextView itemTitle = itemView.findViewById(R.id.item_title);
        ImageView itemIcon = itemView.findViewById(R.id.item_icon);
        itemIcon.setImageResource(this.iconRes);
        itemTitle.setText(this.items[position]);
        return itemView;
    }
}
