/*
 * A 440 by 100 labelled item that plays a click and asks its parent, which must be a LikesScreen,
 * to fetch the next page.
 */
package likes;

import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.ui2.LabelItem;
import app.ui2.ListDialog;

public class LoadMoreButton extends LabelItem {
    /**
     * @param  list  see {@link ListDialog}
     **/
    public LoadMoreButton(ListDialog list) {
        super(list, 440, 100, list.app.getString(R.string.load_more), true);
    }

    @Override
    public void onTap(float x, float y) {
        app.sound.play(SoundPlayer.click);

        ((LikesScreen) parent).loadMore();
    }
}
