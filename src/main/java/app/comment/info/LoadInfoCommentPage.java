/*
 * Describes a paged comment request for an info item on the SnsRequestBase type: it holds an
 * optional item id, the page index and size, and an optional hot value, and turns them into
 * parameters.
 */
package app.comment.info;

import android.content.Context;

import app.model.Pair;
import feed.SnsRequestBase;

import java.util.Set;

public class LoadInfoCommentPage extends SnsRequestBase {

    /**
     * This is an Integer so that null can mean no info_id parameter is sent.
     */
    private Integer infoId;
    private int pageIndex;
    private int pageSize;
    private String hot;

    public LoadInfoCommentPage(Context context, Integer infoId, int pageIndex, int pageSize, String hot) {
        super(context);
        this.infoId = infoId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.hot = hot;
    }

    @Override
    protected void prepareParams(Set<Pair<String, String>> params ) {
        if(this.infoId!=null){
            params.add(new Pair<String, String>("info_id", ""+this.infoId));
        }
        // Page index and size are always sent, even as 0. hot is sent only when it is not null,
        // and its text is passed through unchanged.
        params.add(new Pair<String, String>("page_index", ""+this.pageIndex));
        params.add(new Pair<String, String>("page_size", ""+this.pageSize));
        if(hot!=null){
            params.add(new Pair<String, String>("hot", this.hot));
        }
    }

    @Override
    public String getPath() {
        return "/loadInfoCommentPage";
    }
}
