/*
 * One 440 by 100 row of a likes list that shows a profile's thumbnail, outlined name, like count
 * and a star icon, over a dark divider line. The labels and the star are built in the constructor.
 * The thumbnail appears only after loadThumbnail runs on a background task, and draw skips it
 * until then. Tapping hands the profile to the owner callback, or opens it through the server when
 * there is no owner.
 */
package likes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.server.api.IconCallback;
import app.server.api.IconRequest;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

public class LikeEntry extends Widget {
    private IconRequest data;
    private Sprite thumbnail;
    private OutlinedText nameLabel, countLabel;
    private Sprite starIcon;
    private Paint paint;
    private IconCallback owner;

    /**
     * @param  dialog  see {@link Widget}
     * @param  request  profile shown by this entry
     * @param  owner  receives the tapped profile, may be null
     **/
    public LikeEntry(final ListDialog dialog, IconRequest request, IconCallback owner) {
        super(dialog, 440, 100);
        this.data = request;
        this.owner = owner;

        nameLabel = new OutlinedText(data.title, 28, 0xffffffff, 6, 0xff000000, dialog.app.font);
        nameLabel.setPosition(scale * 110, height / 2f);
        countLabel = new OutlinedText(data.gameType + " likes", 20, 0xff000000, 6, 0xffffffff, dialog.app.font);
        countLabel.setPosition(nameLabel.textX, nameLabel.textY + scale * 30);
        // The star asset name gets an L suffix when the request is locked and then an R when it is
        // selected, e.g. locked and selected gives icons/star_smLR.png.
        starIcon = new Sprite(MiscUtils.loadAssetBitmap("icons/star_sm" + (data.locked ? "L" : "") + (data.selected ? "R" : "") + ".png"));
        // The star is right-aligned, 15 scaled pixels in from the right edge and 30 down.
        starIcon.teleportTo(width - scale * 15 - starIcon.width, scale * 30);

        paint = new Paint();
        paint.setColor(0xff333333);
    }

    @Override
    public void draw(Canvas canvas) {
        if (thumbnail != null) thumbnail.draw(canvas);
        nameLabel.draw(canvas);
        countLabel.draw(canvas);
        // Entries with showFrame set hide the star, and onTap ignores them as well.
        if (!data.showFrame) starIcon.draw(canvas);
        canvas.drawLine(0, height, width, height, paint);
    }

    @Override
    public void onTap(float x, float y) {
        if (!data.showFrame) {
            app.sound.play(SoundPlayer.click);

            if (owner != null) {
                owner.onRendered(data);
            } else {
                app.server.openProfile(data.id);
            }
        }
    }

    /**
     * Loads the thumbnail for this entry; called from a background task.
     **/
    public void loadThumbnail() {
        // The bitmap is rendered at the row height. A null result leaves thumbnail null, which
        // draw treats as nothing to paint.
        Bitmap image = data.renderBitmap(height);
        if (image != null) {
            thumbnail = new Sprite(image);
            thumbnail.setPosition(scale * 50, scale * 50);
        }
    }

    @Override
    public void update(double dt) {}
}
