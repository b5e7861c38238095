/*
 * Supplies list rows that each show a title, a subtitle and a fixed coin icon, taking both texts
 * from parallel arrays at the same position.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbeza.freecryptotokenbtc.R;

public final class DualListAdapter extends ArrayAdapter<String> {
    public final Activity activity;
    public final String[] titles;
    public final String[] subtitles;
    public final int iconRes = R.drawable.coin1;
    public DualListAdapter(Activity activity, String[] titles, String[] subtitles) {
        // The adapter's item count comes from titles, so subtitles needs at least as many entries
        // or getView throws ArrayIndexOutOfBoundsException.
        super(activity, R.layout.list_item, titles);
        this.activity = activity;
        this.titles = titles;
        this.subtitles = subtitles;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Each call inflates list_item without a parent and fills it from the arrays at the
        // requested position.
        View itemView = this.activity.getLayoutInflater().inflate(R.layout.list_item, null, true);
        TextView itemTitle = itemView.findViewById(R.id.item_title);
        TextView itemSubtitle = itemView.findViewById(R.id.item_subtitle);
        ImageView itemIcon = itemView.findViewById(R.id.item_icon);
        itemIcon.setImageResource(this.iconRes);
        itemTitle.setText(this.titles[position]);
        itemSubtitle.setText(this.subtitles[position]);
        return itemView;
    }
}
