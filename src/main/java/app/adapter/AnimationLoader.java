/*
 * Loads the bounce animation from resources once and keeps it in a final field for reuse.
 */
package app.adapter;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanbeza.freecryptotokenbtc.R;

public final class AnimationLoader {
    /**
     * Set only in the constructor, so every user of one loader shares the same Animation instance.
     */
    public final Animation bounceAnimation;

    public AnimationLoader(Context context) {
        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        AnimationUtils.loadAnimation(context, R.anim.fadein);
        AnimationUtils.loadAnimation(context, R.anim.zoomin);
        AnimationUtils.loadAnimation(context, R.anim.zoomout);
    }
}
