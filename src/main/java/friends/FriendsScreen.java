/*
 * Friends menu dialog whose rows depend on the request and on whether a friend is being picked.
 * With a pick callback the title is the select-friend string and every row gets the callback;
 * without one the title is the friends string.
 */
package friends;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.game2.PetState;
import app.guestbook.GuestbookButton;
import app.search.SearchButton;
import app.server.api.IconCallback;
import app.server.api.IconRequest;
import app.ui2.ListDialog;
import app.ui2.Screen;
import likes.FriendsILikeButton;
import likes.FriendsWhoLikeMeButton;
import likes.VisitorsButton;

public class FriendsScreen extends ListDialog {
    private IconCallback pickedFriend;
    private IconRequest request;
    private boolean withExtraTab;

    public FriendsScreen(App app, PetState gameData, AppView view, Screen parent,
                         IconRequest request, boolean withExtraTab, IconCallback pickedFriend) {
        super(app,
                gameData,
                view,
                parent,
                true,
                app.getString(pickedFriend == null ? R.string.friends : R.string.select_friend));
        this.request = request;
        this.pickedFriend = pickedFriend;
        this.withExtraTab = withExtraTab;
    }

    @Override
    protected ArrayList reset() {
        ArrayList children = new ArrayList();
        // The search row appears when the request shows a frame or a friend is being picked; its
        // flag is true only for a frame without a pick, so showFrame true gives true with no
        // callback and false with one.
        if (request.showFrame || pickedFriend != null) {
            children.add(new SearchButton(this, pickedFriend, request.showFrame && pickedFriend == null));
        }
        children.add(new FriendsILikeButton(this, request, pickedFriend));
        children.add(new FriendsWhoLikeMeButton(this, request, pickedFriend));
        children.add(new VisitorsButton(this, request, pickedFriend));
        if (withExtraTab) {
            children.add(new GuestbookButton(this, request, pickedFriend));
        }
        return children;
    }
}
