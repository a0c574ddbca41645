/*
 * Lists the four backend kinds; sorted() fixes the order used for fallback.
 */
package com.talrizo.mediaplayer.view;

/**
 *  播放器类型
 */
public enum Type {

    System,
    Exo,
    Ijk_Hardware,
    Ijk_Soft;

    static Type[] sorted() {

        return new Type[]{Exo,Ijk_Soft, System ,Ijk_Hardware};
    }
}
