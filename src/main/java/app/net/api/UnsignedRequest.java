/*
 * An HttpResponse2 whose isSuccess always returns false, whatever its content.
 */
package app.net.api;

import app.cache.store.HttpResponse2;

public class UnsignedRequest extends HttpResponse2 {

    @Override
    public boolean isSuccess() {
        return false;
    }
}
