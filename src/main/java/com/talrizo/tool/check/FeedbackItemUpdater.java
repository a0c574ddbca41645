/*
 * Shows one row of the video-check feedback dialog for a FeedbackItem: the title is the video
 * description or the player description, and three toggle views write their state into the item's
 * selected, hasSound and hasImage flags. The initial bind and every main-tick click run a
 * ToggleStateRunnable, which enables or dims the other two toggles and then calls refreshButtons.
 */
package com.talrizo.tool.check;

import android.view.View;
import android.widget.TextView;

import com.talrizo.core.util.ViewUtils;

class FeedbackItemUpdater implements ViewUtils.ItemUpdater<TestVideoCheckVideoController.FeedbackItem> {
    final boolean showVideoDesc;
    final Runnable refreshButtons;

    FeedbackItemUpdater(TestVideoCheckVideoController controller, boolean showVideoDesc, Runnable refreshButtons) {
        this.showVideoDesc = showVideoDesc;
        this.refreshButtons = refreshButtons;
    }

    @Override
    public void updateUi(View itemView, Integer index, final TestVideoCheckVideoController.FeedbackItem item) {
        final View mainTick = itemView.findViewById(ViewIds.test1);
        final View soundTick = itemView.findViewById(ViewIds.test1s);
        final View imageTick = itemView.findViewById(ViewIds.test1i);

        ((TextView) itemView.findViewById(ViewIds.itemTitle)).setText(showVideoDesc ? item.videoUrl.getVideoDesc() : item.player.getPlayerDesc());

        // One runnable per row; it reaches refreshButtons through this updater, so the dialog's
        // confirm check reruns whenever this row's main tick changes.
        final Runnable refresh = new ToggleStateRunnable(this, mainTick, soundTick, imageTick);

        mainTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                item.selected = v.isSelected();

                refresh.run();
            }
        });

        // The sound and image toggles only record their values and trigger no refresh, since they
        // do not affect which rows count as chosen.
        soundTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                item.hasSound = v.isSelected();
            }
        });

        imageTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                item.hasImage = v.isSelected();
            }
        });

        refresh.run();
    }
}
