/*
 * Builds an authenticated request to the /addLabels path that sends each label in the given
 * collection as its own repeated "labels" parameter.
 */
package app.request.account;

import android.content.Context;

import app.model.Pair;
import app.net.base.AuthServiceRequest;

import java.util.Collection;
import java.util.Set;

public class AddLabelsRequest extends AuthServiceRequest {

	private Collection<String> labels;
	public AddLabelsRequest(Context context,Collection<String> labels) {
		super(context);
		this.labels = labels;
	}

	@Override
	protected void prepareParams(Set<Pair<String, String>> params) {
		// A null collection adds no parameters, and so does an empty one.
		if(labels != null){
			for(String l:labels){
				// Concatenating with "" turns a null element into the text "null" instead of
				// failing.
				params.add(new Pair<String, String>(
								"labels", "" + l));
			}
		}
	}

	@Override
	public String getPath() {
		return "/addLabels";
	}

}
