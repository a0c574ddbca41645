/*
 * An HttpResponse2 whose isSuccess always returns true, whatever its content.
 */
package app.net.api;

import app.cache.store.HttpResponse2;

public class SignedRequest extends HttpResponse2 {
    @Override
    public boolean isSuccess() {
        return true;
    }
}
