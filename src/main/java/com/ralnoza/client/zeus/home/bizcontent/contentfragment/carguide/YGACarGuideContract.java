/*
 * Declares the view and presenter pair for a car-and-guide search screen. The view shows search
 * choices, selected dates and two dialogs, and opens one of two follow-up screens. The presenter
 * adds nothing to its base class.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.carguide;

import android.support.annotation.NonNull;

import com.andexert.calendarlistview.library.CalendarDay;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.mvp.view.YGFIBaseView;
import com.ralnoza.client.model.Search;

import java.util.ArrayList;

public interface YGACarGuideContract {

	interface CarGuideView extends YGFIBaseView {

		/* set Search Content */

		void setGenderText(int mGenderFlag);

		void setSearchCarType(String chooseCarType);

		void setSearchLanguage(String chooseLanguage);

		void setSearchPlace(String currentCity);

		/*show dialog*/
		void showHasOrderDialog(String msg,int type);

		void showNotPayDialog(String tripNo,String phone);

		void setSelectDate(ArrayList<CalendarDay> selectedDays);

		/* actions */

		void toGuideListActivty(@NonNull int country,@NonNull Search search, int genderFlag);
		void toGuideCarOrderNowActivty(@NonNull Search search,@NonNull int min);

	}

	abstract class CarGuidePresenter extends
			YGFAbsPresenter<CarGuideView> {
	}
}
