package com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.changePsw;

import hf.d_2;

public interface ChangePswContract {

    interface ChangePswModel {
        /**
         * The token is passed in explicitly; the presenter reads it from the current driver info.
         */
        d_2<Object> changePassword(String token, String oldPsw, String newPsw);
    }

    interface ChangePswPresenter {
        void changePassword(String oldPsw, String newPsw);
    }

    interface ChangePswView {
        dq.d_2 getLifecycleProvider();
        void closeView();
        void initPresenter();
    }
}
