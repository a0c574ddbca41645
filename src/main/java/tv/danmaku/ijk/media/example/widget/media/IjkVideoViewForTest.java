/*
 * Picks the player backend and render view for a test video view from its view tag.
 * onConfigureParams clears the four flags, reads a tag of the form "test:N", maps N through
 * Type.fromValue, then sets at most one player flag and one view flag. The type field persists
 * between calls, so with no matching tag the last chosen or initial type applies.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.util.AttributeSet;

public class IjkVideoViewForTest extends IjkVideoView{

    /**
     * Starting choice when no "test:" tag is set; a type parsed by an earlier call replaces it and
     * stays.
     */
    Type type = Type.mediacodec_surfaceview;

    public IjkVideoViewForTest(Context context) {
        super(context);
    }

    public IjkVideoViewForTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoViewForTest(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onConfigureParams()
    {
        // All flags are cleared first so that each case below turns on only the ones it needs.
        usingAndroidPlayer = false;
        usingMediaCodec = false;

        enableSurfaceView = false;
        enableTextureView = false;

        Object tag = getTag();
        if (tag instanceof String)
        {
            String tagText = (String) tag;
            if (tagText.startsWith("test:"))
            {
                // Example: tag "test:3" yields 3, which maps to mediacodec_textureview; a
                // non-numeric suffix makes parseInt throw NumberFormatException.
                int value = Integer.parseInt(tagText.replace("test:", ""));
                type = Type.fromValue(value);
            }
        }

        if (type == null)
        {
            type = Type.androidMediaPlayer_surfaceview;
        }

        switch (type)
        {
            case androidMediaPlayer_surfaceview:
            {
                usingAndroidPlayer = true;

                enableSurfaceView = true;
            }
            break;
            case androidMediaPlayer_textureview:
            {
                usingAndroidPlayer = true;

                enableTextureView = true;
            }
            break;
            case mediacodec_surfaceview:
            {
                usingMediaCodec = true;

                enableSurfaceView = true;
            }
            break;
            case mediacodec_textureview:
            {
                usingMediaCodec = true;

                enableTextureView = true;
            }
            break;
            // The soft cases set neither usingAndroidPlayer nor usingMediaCodec, so both stay
            // false and only the view flag is set.
            case soft_surfaceview:
            {
                enableSurfaceView = true;
            }
            break;
            case soft_textureview:
            {
                enableTextureView = true;
            }
            break;

            default:
            {
            }
            break;
        }
    }


    public enum Type {
        androidMediaPlayer_surfaceview(0),
        androidMediaPlayer_textureview(1),
        mediacodec_surfaceview(2),
        mediacodec_textureview(3),
        soft_surfaceview(4),
        soft_textureview(5),
        ;

        /**
         * Numeric code that the "test:" tag suffix is matched against; getValue returns it.
         */
        int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Maps 0 to 5 onto the matching constant; any other number, such as 9 or -1, falls back to
         * androidMediaPlayer_surfaceview.
         */
        static Type fromValue(int value)
        {
            switch (value)
            {
                case 0:
                    return Type.androidMediaPlayer_surfaceview;
                case 1:
                    return Type.androidMediaPlayer_textureview;
                case 2:
                    return Type.mediacodec_surfaceview;
                case 3:
                    return Type.mediacodec_textureview;
                case 4:
                    return Type.soft_surfaceview;
                case 5:
                    return Type.soft_textureview;
                default:
                    return Type.androidMediaPlayer_surfaceview;
            }
        }

        public int getValue() {
            return value;
        }
    }
}
