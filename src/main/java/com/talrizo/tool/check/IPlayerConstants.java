/*
 * Holds constants for a player test tool. It defines integer codes for the test video view's
 * player types, an enum of sample video sources each paired with a display label, and an enum of
 * player choices that map a label to one of those codes.
 */
package com.talrizo.tool.check;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoViewForTest;

public interface IPlayerConstants {

    /**
     * Each code is read from the matching constant of the test video view's Type enum, so the
     * numbers follow that enum rather than being fixed here.
     */
    static final int TYPE_ANDROID_SURFACE = IjkVideoViewForTest.Type.androidMediaPlayer_surfaceview.getValue();
    static final int TYPE_ANDROID_TEXTURE = IjkVideoViewForTest.Type.androidMediaPlayer_textureview.getValue();
    static final int TYPE_MEDIACODEC_SURFACE = IjkVideoViewForTest.Type.mediacodec_surfaceview.getValue();
    static final int TYPE_MEDIACODEC_TEXTURE = IjkVideoViewForTest.Type.mediacodec_textureview.getValue();
    static final int TYPE_SOFT_SURFACE = IjkVideoViewForTest.Type.soft_surfaceview.getValue();
    static final int TYPE_SOFT_TEXTURE = IjkVideoViewForTest.Type.soft_textureview.getValue();

    public static enum VideoUrl {

        H264_HD("http://cdn.media.example/t_h264_4568kbps_1080_src.mp4","超高清"),
        H264_HD2("http://cdn.media.example/t_h264_1568kbps_1080_ffmpeg.mp4","高清"),
        H264_NM("http://cdn.media.example/t_h264_409kbps_540.mp4","普清"),
        Mpeg4_NM("http://cdn.media.example/t_mpeg4_407kbps_540.mp4","Mpeg4");

        private String videoDesc;
        private String url;

        private VideoUrl(String url,String videoDesc){
            this.videoDesc = videoDesc;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoDesc() {
            return videoDesc;
        }
    }

    public static enum Player {
        /**
         * System and SOFT both carry -1 instead of a view type code, so getType alone cannot tell
         * them apart; HW, campat1 and campat2 map to codes defined above.
         */
        System(-1, "系统"), HW(TYPE_MEDIACODEC_SURFACE, "硬解"), campat1(TYPE_ANDROID_SURFACE,"兼容1"),campat2(TYPE_ANDROID_TEXTURE, "兼容2"),SOFT(-1, "软解");

        int type;
        String playerDesc;

        Player(int type, String playerDesc) {
            this.type = type;
            this.playerDesc = playerDesc;
        }

        public String getPlayerDesc() {
            return playerDesc;
        }

        public int getType() {
            return type;
        }
    }
}
