/*
 * Defines the MVP contract for the guide search screen. GuideView lists what the presenter may ask
 * of the screen: filling the place, language, gender and date rows, showing the unpaid-order and
 * existing-search dialogs, and opening the guide list or order-now screen. GuidePresenter binds
 * YGFAbsPresenter to that view type.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.guide;

import android.support.annotation.NonNull;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.model.Search;

import java.util.ArrayList;

public interface YGAGuideContract {
    interface GuideView extends YGFIBaseView {
        void setSearchPlace(String placeName);
        void setSearchLanguage(String language);
        /**
         * genderId is the index of a label in the screen's gender picker, not a separate code.
         */
        void setGenderText(int genderId);
        void setSelectDate(ArrayList<CalendarDay> selectedDayList);

        void showNotPayDialog(String message, String orderId);
        void showHasOrderDialog(String message, int searchId);

        void toGuideListActivty(@NonNull int type, @NonNull Search search, int dayCount);
        void toGuideCarOrderNowActivty(@NonNull Search search, @NonNull int genderId);
    }

    abstract class GuidePresenter extends YGFAbsPresenter<GuideView> {

    }
}
