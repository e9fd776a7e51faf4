package likes;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.game2.PetState;
import app.server.api.IconCallback;
import app.server.api.IconRequest;
import app.server.api.ListCallback;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.callback.Callback;
import app.graphics.MiscUtils;

public class LikesScreen extends ListDialog {
    public static final int VISITORS = 2;
    public static final int FRIENDS_I_LIKE = 1;
    public static final int FRIENDS_WHO_LIKE_ME = 3;
    public static final int TOP_LIKES = 4;

    /**
     * Holds the raw first-page IconRequest list, which only reset uses.
     */
    private ArrayList entries;
    /**
     * The page number for the next request; 0 or less means there are no further pages.
     */
    private int offset;
    private ListCallback callback;
    /**
     * Set while a page request is in flight, so repeated taps do not start another one.
     */
    private boolean loaded;
    private IconCallback owner;
    private IconRequest source;
    private int kind;

    /**
     * @param  entries  initial list of entries
     * @param  offset  page to load more
     **/
    public LikesScreen(App app, PetState gameData, AppView view, Screen parent, int kind, IconRequest source, ArrayList entries, int offset, IconCallback owner) {
        super(app, gameData, view, parent, true, titleFor(app, kind));

        this.kind = kind;
        this.source = source;
        this.entries = entries;
        this.offset = offset;
        this.owner = owner;
        final ListDialog self = this;

        this.callback = new ListCallback() {
        @Override
        public void onPageLoaded(ArrayList rows, int nextPage) {
            final ArrayList copy = new ArrayList(rows.size());
            for (IconRequest request : (ArrayList<IconRequest>) rows) {
                LikeEntry entry = new LikeEntry(self, request, getOwner(LikesScreen.this));
                // Index itemCount - 1 is the LoadMoreButton, which stays last. For example, with 5
                // entries plus the button, new rows go in at index 5, then 6, and so on.
                insertItemAt(entry, itemCount - 1);
                copy.add(entry);
            }
            if (nextPage > 0) {
                LikesScreen.this.offset = nextPage;
            } else {
                // When there is no next page, the trailing LoadMoreButton is removed.
                removeItemAt(itemCount - 1);
            }
            loaded = false;

            // Only the rows just added go to the background task, so thumbnails that are already
            // loaded are not rendered again.
            MiscUtils.runInBackground(new Callback() {
            @Override
            public void onDone() {
                for (LikeEntry entry : (ArrayList<LikeEntry>) copy)
                    entry.loadThumbnail();
            }});
        }};
    }

    /**
     * Loads more friend entries.
     **/
    public void loadMore() {
        // Calls are ignored until the previous page's callback has cleared the flag.
        if (loaded) return;
        loaded = true;

        // Only these three kinds send a request; any other kind sends nothing.
        switch (kind) {
        case VISITORS:
            app.server.loadVisitors(source, offset, callback);
            break;
        case FRIENDS_I_LIKE:
            app.server.loadFriendsILike(source, offset, callback);
            break;
        case FRIENDS_WHO_LIKE_ME:
            app.server.loadFriendsWhoLikeMe(source, offset, callback);
            break;
        }
    }

    @Override
    protected ArrayList reset() {
        ArrayList items = new ArrayList();

        for (IconRequest request : (ArrayList<IconRequest>) entries) {
            LikeEntry entry = new LikeEntry(this, request, owner);
            items.add(entry);
        }
        // This follows the same rule as the callback: an offset of 0, such as a single-page
        // result, leaves out the load-more button.
        if (offset > 0)
            items.add(new LoadMoreButton(this));

        // The copy is taken before returning, so the background task iterates its own list while
        // the dialog keeps items.
        final ArrayList copy = new ArrayList(items);
        MiscUtils.runInBackground(new Callback() {
        @Override
        public void onDone() {
            for (app.ui2.Widget item : (ArrayList<app.ui2.Widget>) copy) {
                if (!(item instanceof LikeEntry)) continue;
                ((LikeEntry) item).loadThumbnail();
            }
        }});

        return items;
    }

    private static String titleFor(App app, int kind) {
        switch (kind) {
        case LikesScreen.FRIENDS_I_LIKE:
            return app.getString(R.string.friends_i_like);
        case LikesScreen.VISITORS:
            return app.getString(R.string.visitors);
        case LikesScreen.FRIENDS_WHO_LIKE_ME:
            return app.getString(R.string.friends_who_like_me);
        case LikesScreen.TOP_LIKES:
            return app.getString(R.string.top_likes);
        // Unknown kinds get an empty title.
        default:
            return "";
        }
    }

    /**  @return  {@link #owner}  **/
    static IconCallback getOwner(LikesScreen self) {
        return self.owner;
    }

    /**  Sets {@link #loaded}.  **/
    static void setLoaded(LikesScreen self, boolean value) {
        self.loaded = value;
    }

    /**  Sets {@link #offset}.  **/
    static void setOffset(LikesScreen self, int value) {
        self.offset = value;
    }
}
