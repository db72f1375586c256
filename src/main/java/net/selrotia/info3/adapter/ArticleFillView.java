/*
 * Marks or unmarks an article as a favourite on the server and mirrors the result on the tapped
 * icon. The passed view must be an ImageView whose tag holds the Article, because both methods
 * read the article id from that tag and cast the view to set the new icon.
 */
package net.selrotia.info3.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import net.selrotia.info3.R;
import net.selrotia.info3.bean.Article;
import net.selrotia.info3.bean.Profile;
import net.selrotia.info3.utils.ConnectionKt;
import net.selrotia.info3.utils.VolleyCallback;

import org.json.JSONObject;

public class ArticleFillView {

    /**
     * On success, shows the saved icon and sets the article's favorite flag to 1; onError changes
     * nothing.
     */
    public static void addFavorite(View view, Activity activity, Profile profile){
        ConnectionKt.addToFavorites(activity, new VolleyCallback(){

            @Override
            public void onSuccess(JSONObject result) {
                ((ImageView) view).setImageResource(R.drawable.saved);
                ((Article) view.getTag()).setFavorite(1);
            }

            @Override
            public void onError() {

            }
        }, profile.getId(), ((Article)view.getTag()).getId());
    }

    /**
     * Mirror of addFavorite: on success, restores the unsaved icon and sets the flag to 0.
     */
    public static void removeFavorite(View view, Activity activity, Profile profile){
        ConnectionKt.removeFromFavorites(activity, new VolleyCallback(){
            @Override
            public void onSuccess(JSONObject result) {
                ((ImageView) view).setImageResource(R.drawable.save);
                ((Article) view.getTag()).setFavorite(0);
            }

            @Override
            public void onError() {

            }
        }, profile.getId(), ((Article)view.getTag()).getId());
    }
}
