/*
 * Static helpers for an Android app: adapting any Context to the UiHost interface, reading
 * signing-certificate SHA-1 fingerprints, launching apps, media scans and comma-list splitting,
 * plus styled text for feed posts, comments and tag banners. The text helpers take a source string
 * and ExtraItem records (offset, length, type) and overlay spans, adding #...# segments only when
 * FeedManager knows the tag. getTextEditableSpannable attaches UserProfile or TagBanner objects to
 * EditText spans, and getCommonExtras reads those spans back into ExtraItem records, giving a
 * round trip. The TV QR helpers start a polling query that logs the account in on success, and a
 * one-shot status update.
 */
package com.talrizo.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import app.api.response.BaseResponse;
import app.api.response.TvQrCodeResponse;
import app.cache.Callback2;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.feed.FeedManager;
import app.model.TagBanner;
import app.model.Comment;
import app.model.ExtraItem;
import app.model.Feed;
import app.model.UserProfile;
import app.net.qrcode.notify.UpdateQRCodeStatusRequest;
import app.net.qrcode.query.QueryTvQRCodeRequest;
import app.user.cache.UserCache;
import app.user.login.AccountManager;
import app.config.UserManager;
import app.model.ResourceInfo;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.UiHost;
import c.d.a.j.request.LoopRequest;

import com.talrizo.core.ui.textview.spannable.EditTextForegroundColorSpan;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class AppUtil {

    /**
     * Returns the context itself when it already implements UiHost; otherwise builds an adapter
     * that answers every UiHost call from that one captured context.
     */
    public static final UiHost wrapContext(final Context context) {
        if (context instanceof UiHost) {
            return (UiHost)context;
        }
        return new UiHost() {
            @Override
            public Activity getActivity() {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                // Unwraps ContextWrapper layers one base context at a time until an Activity turns
                // up; a context that is neither an Activity nor a wrapper yields null.
                Context current = context;
                Context base;
                while (true) {
                    if (current instanceof ContextWrapper) {
                        base = ((ContextWrapper) current).getBaseContext();
                        // A wrapper whose base context is itself would make the walk loop forever,
                        // so it ends the search with null.
                        if (base == current) {
                            return null;
                        }
                        if (base instanceof Activity) {
                            return (Activity) base;
                        }
                        current = base;
                    } else {
                        break;
                    }
                }
                return null;
            }

            @Override
            public Context getApplicationContext() {
                return context.getApplicationContext();
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public View getView() {
                Activity activity = getActivity();
                // The content root of the found Activity, or null when the context has no Activity
                // behind it.
                return activity != null ? activity.findViewById(android.R.id.content) : null;
            }

            @Override
            public Bundle getArgs() {
                // A fresh empty Bundle on each call, so values put into it are not kept between
                // calls.
                return new Bundle();
            }

            @Override
            public void startActivity(Intent intent) {
                context.startActivity(intent);
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                // Only an Activity can deliver a result; any other context falls back to a plain
                // start and no result comes back.
                if (context instanceof Activity) {
                    ((Activity)context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        };
    }

    public static final void scanMediaFile(String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The path is appended to the file scheme as is, so it should be absolute; the broadcast
        // goes through the application context held by AppManager.
        scanIntent.setData(Uri.parse("file://"+path));
        AppManager.getInstance().getAppContext().sendBroadcast(scanIntent);
    }

    public static final boolean isApkUrl(String url) {
        return url != null && (url.contains(".apk") || url.contains(".apk?"));
    }

    public static final List<String> getAppSignsSha1(Context context) {
        return getAppSignsSha1(context, context.getPackageName());
    }

    public static final List<String> getAppSignsSha1(Context context, String packageName) {
        List<String> sha1List = new ArrayList<>();
        PackageInfo packageInfo = null;
        try {
             // Failures are swallowed here so the lookup below can be retried without the
             // signatures flag.
             packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        }
        catch (Throwable e) {

        }
        if (packageInfo == null) {
            try {
                // The retry without GET_SIGNATURES does not fill in the signatures field, so in
                // that case the loop below adds nothing and the list comes back empty.
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            }
            catch (Throwable e2) {
                try {
                    e2.printStackTrace();
                } catch (Throwable e3) {
                    e3.printStackTrace();
                    return sha1List;
                }
            }
        }
        try {
            // One fingerprint string per signature; a digest failure skips that signature and any
            // other failure ends the loop, keeping what was already collected.
            for(Signature sig: packageInfo.signatures) {
                byte[] cert = sig.toByteArray();
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    byte[] publicKey = md.digest(cert);
                    StringBuilder hexString = new StringBuilder();
                    for (byte aPublicKey : publicKey) {
                        // & binds tighter than |, so each byte becomes a value in 0x100 to 0x1FF
                        // and the last two hex digits keep a leading zero: byte 0x0A gives 0x10A,
                        // "10a", then "0a".
                        hexString.append(Integer.toHexString(0xFF & aPublicKey | 0x100).substring(1, 3));
                    }
                    sha1List.add(hexString.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Lowercase hex with no separators, 40 characters per SHA-1 digest.
        return sha1List;
    }

    public static SpannableStringBuilder getTextEditableSpannable(String source, List<ExtraItem> extras, boolean setTag) {
        // Uses the default mention and tag colours from ExtraItem.
        return getTextEditableSpannable(source, extras, ExtraItem.COLOR_AT, ExtraItem.COLOR_TAG, setTag);
    }

    public static SpannableStringBuilder getFeedContentText(Feed feed, Callback2<ExtraItem> itemClick) {
        // A null holder or null text gives an empty builder rather than null; text is trimmed
        // before styling, so ExtraItem offsets must count from the trimmed string.
        if (feed == null || feed.getContent() == null) {
            return new SpannableStringBuilder("");
        }
        return getTextSpannable(feed.getContent().trim(), feed.getExtraObj(), itemClick);
    }

    public static SpannableStringBuilder getCommentContentText(Comment comment, Callback2<ExtraItem> itemClick) {
        if (comment == null || comment.getComment() == null) {
            return new SpannableStringBuilder("");
        }
        return getTextSpannable(comment.getComment().trim(), comment.getExtraObj(), itemClick);
    }


    public static SpannableStringBuilder getFeedTagDescText(TagBanner banner, Callback2<ExtraItem> itemClick) {
        if (banner == null || banner.getDesc() == null) {
            return new SpannableStringBuilder("");
        }
        return getTextSpannable(banner.getDesc().trim(), banner.getExtraObj(), itemClick);
    }

    public static final List<String> getImageDesc(String descs) {
        ArrayList<String> result = new ArrayList<>();
        if (descs != null && descs.length() > 0) {
            try {
                // Pieces that are empty or blank are dropped but kept ones are not trimmed: "a,
                // b,,c" gives "a", " b" and "c".
                for (String desc : descs.split(",")) {
                    if (desc != null && desc.trim().length() > 0) {
                        result.add(desc);
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Same splitting rules as getImageDesc.
     */
    public static final List<String> getImages(String images) {
        ArrayList<String> result = new ArrayList<>();
        if (images != null && images.length() > 0) {
            try {
                for (String image : images.split(",")) {
                    if (image != null && image.trim().length() > 0) {
                        result.add(image);
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    public static void startApp(Context context, String packageName) {
        try {
            // Any failure while resolving or starting the launch intent is logged and not
            // rethrown.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            ViewUtils.logError("startApp:", e);
        }
    }

    /**
     * Builds the text for an editable field; each span keeps its model object as a tag so
     * getCommonExtras can turn the spans back into ExtraItem records.
     */
    public static SpannableStringBuilder getTextEditableSpannable(String source, List<ExtraItem> extras, int colorAt, int colorTag, boolean setTag) {
        if (source == null) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder ssb =  new SpannableStringBuilder(source);

        if (extras != null) {
            for (ExtraItem ei : extras) {
                // Only type 1 records become spans here; other types are ignored.
                if(ei.getType()== 1) {
                    try {
                        // A record whose offset and length fall outside the source throws, and the
                        // catch below skips just that record.
                        EditTextForegroundColorSpan span = new EditTextForegroundColorSpan(source.substring(ei.getLoc(), ei.getLoc()+ei.getLen()), colorAt);
                        // A user missing from the cache is replaced by a profile holding only the
                        // id, so the span still carries who was mentioned.
                        UserProfile up = UserCache.getInstance().get(ei.getUserId());
                        if (up == null) {
                            up = new UserProfile();
                            up.setId(ei.getUserId());
                        }
                        span.setTag(up);

                        ssb.setSpan(span, ei.getLoc(), ei.getLoc()+ei.getLen(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    catch(Throwable ex){}
                }
            }
        }

        if (setTag) {
            // The bound start < length - 1 keeps at least one character after the opening '#'.
            for (int start = source.indexOf("#"); start >= 0 && start < source.length() - 1; ) {
                try {
                    int x = source.indexOf("#", start + 1);
                    if (x < 0 || x >= source.length()) {
                        break;
                    }
                    // The tag text includes both '#' characters and is looked up exactly as
                    // written.
                    String tag = source.substring(start, x + 1);
                    TagBanner tagBanner = FeedManager.getInstance().getFeedTag(tag);
                    if (tagBanner != null) {
                        EditTextForegroundColorSpan span = new EditTextForegroundColorSpan(tag, colorAt);
                        span.setTag(tagBanner);
                        ssb.setSpan(span, start, x + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The closing '#' becomes the next opening one: in "#a#b#" the candidates are
                    // "#a#" and then "#b#".
                    start = x;
                } catch (Throwable e) {
                    break;
                }
            }
        }
        return ssb;
    }

    /**
     * Reads the spans of the field back into records with offset and length measured in the
     * current text, so edits made after the spans were set are reflected.
     */
    public static List<ExtraItem> getCommonExtras(EditText editText) {
        List<ExtraItem> result = new ArrayList<>();
        Editable ed = editText.getText();
        int length = ed.length();
        EditTextForegroundColorSpan[] spans = ed.getSpans(0, length, EditTextForegroundColorSpan.class);
        if (spans != null) {
            for (EditTextForegroundColorSpan span : spans) {
                try {
                    int spanStart = ed.getSpanStart(span);
                    int spanEnd = ed.getSpanEnd(span);
                    ExtraItem extraItem = new ExtraItem();
                    extraItem.setLoc(spanStart);
                    extraItem.setLen(spanEnd - spanStart);
                    // UserProfile tags map to type 1 with the user id and TagBanner tags to type 2
                    // without the tag text; any other tag leaves the type unset but the record is
                    // still added.
                    if (span.getTag() instanceof UserProfile) {
                        extraItem.setType(1);
                        extraItem.setUserId(((UserProfile)span.getTag()).getId());
                    } else if (span.getTag() instanceof TagBanner) {
                        extraItem.setType(2);
                    }

                    result.add(extraItem);
                } catch (Exception ex) {

                }
            }
        }
        return result;
    }


    /**
     * Builds display text where styled ranges become clickable when a callback is given and are
     * only coloured otherwise.
     */
    public static SpannableStringBuilder getTextSpannable(String source, List<ExtraItem> extras, final Callback2<ExtraItem> itemClick) {
        if (source == null) {
            return new SpannableStringBuilder();
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        if (extras != null) {
            for (final ExtraItem ei : extras) {
                try {
                    int type = ei.getType();
                    // Types 1 and 3 are drawn in the colour each record carries; all other types
                    // get no span.
                    if(type== 1 || type==3) {
                        if (itemClick != null) {
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(ei.getColor());
                                    // Clickable spans are underlined by default; this keeps them
                                    // plain coloured text.
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View widget) {
                                    itemClick.callback(ei);
                                }

                            };
                            // Clicks reach onClick only if the hosting TextView handles link
                            // movement.
                            ssb.setSpan(clickableSpan, ei.getLoc(), ei.getLoc()+ei.getLen(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else {
                            ssb.setSpan(new ForegroundColorSpan(ei.getColor()), ei.getLoc(), ei.getLoc()+ei.getLen(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                catch (Throwable e) {

                }
            }
        }

        // highlight #...# segments that are known feed tags
        for (int start = source.indexOf("#"); start >= 0 && start < source.length() - 1; ) {
            try {
                int x = source.indexOf("#", start+1);
                if(x<0 || x >= source.length()) {
                    break;
                }
                final String tag = source.substring(start, x+1);
                TagBanner tagBanner = FeedManager.getInstance().getFeedTag(tag);
                if (tagBanner != null) {
                    // start changes on each pass, so the anonymous span captures a copy; x is not
                    // reassigned inside an iteration and can be captured directly.
                    final int start_ = start, end_ = x+1;
                    if (itemClick != null) {
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(ExtraItem.COLOR_TAG);
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                // Tag clicks build a type 2 record on the spot with the range and
                                // tag text, since the extras list holds no record for them.
                                ExtraItem extraItem = new ExtraItem();
                                extraItem.setType(2);
                                extraItem.setLoc(start_);
                                extraItem.setLen(x + 1 - start_);
                                extraItem.setTag(tag);

                                itemClick.callback(extraItem);
                            }

                        };
                        ssb.setSpan(clickableSpan, start, x+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    else {
                        ssb.setSpan(new ForegroundColorSpan(ExtraItem.COLOR_TAG), start, x + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                start = x ;
            }
            catch(Throwable e){
                break;
            }
        }

        return ssb;
    }

    @SuppressLint("WrongConstant")
    public static void startCurrentActivity(Context context) {
        Intent intent = new Intent();
        // The component comes from the launch intent of this package; the action and category are
        // then set on the new intent.
        intent.setComponent(context.getPackageManager()
                        .getLaunchIntentForPackage(
                                context.getPackageName()).getComponent());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed because the start goes through the application context, which is not
        // an Activity; RESET_TASK_IF_NEEDED brings an existing task forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }


    // scrambles the id; the last digit of the result repeats the id's last digit
    public static final long hashId(final long id) {
        final long BASE = 10l;
        final long x = 0x29e1l;
        final long y = 7;
        // For a non-negative id t1 is its last decimal digit, and t3 * 10 always ends in 0, so
        // adding t1 sets the last digit of the result.
        long t1 = id%BASE;

        long t2 = id << y;
        long t3 = t2 ^ x;
        // Worked through for id 3: 3 << 7 is 384, 384 ^ 0x29e1 is 10337, and 10337 * 10 + 3 gives
        // 103373.
        long t = t3 * BASE + t1;
        return t;
    }

    public static final String buildInviteUrl(String invitedCode) {
        // The code is appended without URL encoding, so callers should pass a value that is
        // already safe in a query string.
        return "http://invite.example?t=1&i="+invitedCode;
    }

    /**
     * Starts a repeated QR code query; each response first goes through the login step below and
     * then to the caller's callback.
     */
    public static final LoopRequest tvQueryQrCodeRequest(final Context c, String uuid, final LoopRequest.LoopCallback<TvQrCodeResponse> onResult) {

        // The last argument is true when no user is logged in.
        return LoopRequest.start(new QueryTvQRCodeRequest(c, uuid, !UserManager.getInstance().isLoggedIn()), TvQrCodeResponse.class, new LoopRequest.LoopCallback<TvQrCodeResponse>() {
            @Override
            public boolean onLoopRequestFinish(BaseRequest request, HttpResponse2 httpResponse, TvQrCodeResponse response) {
                boolean hasUser = BaseResponse.isSuccess(response);
                if (hasUser && response.getUser() != null) {
                    // A successful response that carries a user logs that user in with its token
                    // before onResult runs, so the callback already sees the logged-in account.
                    AccountManager.getInstance().onLoginSuccess(c.getApplicationContext(), response.getUser(), response.getUser().getToken() );
                }
                // When a callback is given, its answer is what LoopRequest receives; without one,
                // success with a response is returned.
                if (onResult != null) {
                    return onResult.onLoopRequestFinish(request, httpResponse, response);
                }
                return hasUser;
            }
        });
    }

    /**
     * A single request that sends the new status for the given uuid and passes the parsed
     * ResourceInfo result to onResult.
     */
    public static final void tvUpdateQrStatus(Context c, String uuid, int status, RequestTask.ResultCallback<ResourceInfo> onResult) {
        UpdateQRCodeStatusRequest asr = new UpdateQRCodeStatusRequest(c, uuid, status);
        RequestTask.execute(asr, ResourceInfo.class, onResult);
    }
}
