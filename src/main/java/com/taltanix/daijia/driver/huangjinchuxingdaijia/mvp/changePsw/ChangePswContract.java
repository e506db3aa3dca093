/*
 * Defines three roles: the model turns a token and two passwords into an Observable request, the
 * presenter takes the old and new passwords, and the view provides subscriptions, closing and
 * presenter setup.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.changePsw;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public interface ChangePswContract {

    interface ChangePswModel {
        Observable<Object> changePassword(String token, String oldPsw, String newPsw);
    }

    interface ChangePswPresenter {
        void changePassword(String oldPsw, String newPsw);
    }

    interface ChangePswView {
        CompositeSubscription getSubscriptions();
        void closeView();
        void initPresenter();
    }
}
