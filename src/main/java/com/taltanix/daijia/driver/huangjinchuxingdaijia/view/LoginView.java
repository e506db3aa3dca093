/*
 * Callbacks LoginPresenter calls after a successful login.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.view;

public interface LoginView {
    void showLoading2(boolean flag);

    void navigateToMain();

    void closeView();
}
