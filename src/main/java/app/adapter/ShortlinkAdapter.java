/*
 * Supplies grid rows for shortlinks, filling title, description and name from parallel arrays and
 * adding a fixed coin icon. Each row's button carries its position as a tag and gets a
 * ClickDispatcher of kind 0 bound to this adapter, which reads listener to request the shortlink
 * at that position.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbeza.freecryptotokenbtc.R;
import com.lanbeza.freecryptotokenbtc.User.ShortlinkActivity;

import app.shortlink.ShortlinkDispatcher;

public final class ShortlinkAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    /**
     * Read when a button is clicked; while it is null, clicks on row buttons do nothing.
     */
    public ShortlinkListener listener =  null;
    public final int iconRes;
    public final String[] titles;
    public final String[] descriptions;
    public final String[] names;

    public ShortlinkAdapter(ShortlinkActivity activity, String[] titles, String[] descriptions, String[] names, ShortlinkDispatcher shortlinkCallback) {
        // The row count comes from titles, so descriptions and names must have at least as many
        // entries.
        super(activity, R.layout.grid_list_dual_text_item, titles);
        this.activity = activity;
        this.titles = titles;
        this.descriptions = descriptions;
        this.names = names;
        this.listener = shortlinkCallback;
        this.iconRes = R.drawable.coin1;
    }


    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View itemView = this.activity.getLayoutInflater().inflate(R.layout.grid_list_dual_text_item, null, true);
        TextView itemTitle = itemView.findViewById(R.id.item_title);
        TextView itemDescription = itemView.findViewById(R.id.item_description);
        TextView itemName = itemView.findViewById(R.id.item_name);
        ImageView itemIcon = itemView.findViewById(R.id.item_icon);
        itemIcon.setImageResource(this.iconRes);
        itemTitle.setText(this.titles[position]);
        itemDescription.setText(this.descriptions[position]);
        itemName.setText(this.names[position]);
        Button btnView = itemView.findViewById(R.id.item_btn);
        // ClickDispatcher casts this boxed position back to Integer to pick the link id.
        btnView.setTag(position);
        btnView.setOnClickListener(new ClickDispatcher(this, 0));
        return itemView;
    }
}
