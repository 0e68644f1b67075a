/*
 * Turns phone-binding screen actions into calls on a PhoneBindRepository and reports each outcome
 * back to the attached MeView. Every network method passes a ResponseCallback and, when it
 * completes, calls a success or failure method on the view only if getMvpView() is non-null, so
 * results arriving after the view detaches are dropped. The bind, bind-by-code and change flows
 * also ask the user core to re-request the logged-in user's info before notifying the view, so the
 * cached profile is refetched. Both code-sending entry points share one callback builder, and a
 * badge builder and an onResume payment hook complete the presenter.
 */
package app.me;

import com.ayome.sg.R;
import com.talvevex.kc.XChatApplication;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.FamilyBadgeBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import app.proxy.FlavorHandlerProxy;
import app.view.MeView;

public class PhoneBindPresenter extends BaseViewModel<MeView> {

    /**
     * The one repository every request method goes through; the presenter keeps no per-request
     * state of its own.
     */
    private final PhoneBindRepository repository = new PhoneBindRepository();

    /**
     * Only verifies the code; nothing is bound and no cached user data is refreshed.
     */
    public void checkPhoneCode(String mobile, String verifyCode) {
        repository.checkCode(mobile, verifyCode, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    // The exception's message is passed on as-is and can be null for exceptions
                    // created without one.
                    getMvpView().onCheckCodeFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult result) {
                // A null result and an unsuccessful result both take the failure branch; only the
                // null case substitutes the generic data-exception string, because there is no
                // server message to show.
                if (result != null && result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onCheckCodeSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onCheckCodeFail(result != null ? result.getMessage()
                                : XChatApplication.appContext.getString(R.string.common_data_exception));
                    }
                }
            }
        });
    }

    /**
     * On success the cached login user's info is re-requested by uid before onCoreBinderPhone;
     * errors and rejections both go to onCoreBinderPhoneFail.
     */
    public void bindPhone(String mobile, String code) {
        repository.bindPhone(mobile, code, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onCoreBinderPhoneFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult result) {
                if (result != null && result.isSuccess()) {
                    // The refresh is skipped when the core is absent or no user is cached, but the
                    // view is still told the bind succeeded.
                    IUserCore core = CoreImplManager.getCore(IUserCore.class);
                    if (core != null && core.getCacheLoginUserInfo() != null) {
                        core.requestUserInfo(core.getCacheLoginUserInfo().getUid());
                    }
                    if (getMvpView() != null) {
                        getMvpView().onCoreBinderPhone();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onCoreBinderPhoneFail(result != null ? result.getMessage()
                                : XChatApplication.appContext.getString(R.string.common_data_exception));
                    }
                }
            }
        });
    }

    /**
     * Same refresh-then-notify flow and the same view callbacks as bindPhone, through the
     * repository's bindPhoneByCode request instead.
     */
    public void bindPhoneByCode(String mobile, String code) {
        repository.bindPhoneByCode(mobile, code, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onCoreBinderPhoneFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult result) {
                if (result != null && result.isSuccess()) {
                    IUserCore core = CoreImplManager.getCore(IUserCore.class);
                    if (core != null && core.getCacheLoginUserInfo() != null) {
                        core.requestUserInfo(core.getCacheLoginUserInfo().getUid());
                    }
                    if (getMvpView() != null) {
                        getMvpView().onCoreBinderPhone();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onCoreBinderPhoneFail(result != null ? result.getMessage()
                                : XChatApplication.appContext.getString(R.string.common_data_exception));
                    }
                }
            }
        });
    }

    /**
     * Reports through onSubmitSuccess and onSubmitFail and, unlike the bind methods, does not
     * refresh the cached user.
     */
    public void unbindPhone(String mobile, String code) {
        repository.unbindPhone(mobile, code, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onSubmitFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult result) {
                // When the result is null, neither onSubmitSuccess nor onSubmitFail is called.
                if (result != null) {
                    if (result.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().onSubmitSuccess();
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onSubmitFail(result.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Feeds the user's badge-related fields into BadgeUtils.getUserBadge, with the two false flags
     * and the 0 as fixed arguments and the five clan fields grouped into a FamilyBadgeBean.
     * userInfo is dereferenced directly, so a null argument throws NullPointerException.
     */
    public UserTagBean buildUserBadge(UserInfo userInfo) {
        return BadgeUtils.getUserBadge(userInfo.getCpId(),
                userInfo.getCpLevel(),
                userInfo.getCpNick(),
                userInfo.getUserLevel(),
                userInfo.getCharmLevel(),
                userInfo.getNobleId(),
                false, userInfo.isSuperAdmin(), 0,
                userInfo.getTagIds(), false, userInfo.getSvgakvEntity(),userInfo.getUserBadge(),
                new FamilyBadgeBean(
                        userInfo.getClanId(),
                        userInfo.getClanBadgeName(),
                        userInfo.getClanLevel(),
                        userInfo.getClanMemberLevel(),
                        userInfo.getClanMemberType()));
    }

    /**
     * Sends a code of this kind ("1" third-party bind, "3" the bound number, "2" the new number),
     * reported as sendBindCode reports it.
     */
    public void onPhoneCodeSent(String phone, String type) {
        repository.sendCode(phone, type, codeSentCallback());
    }

    /**
     * Uses the repository's sendCode overload without a type, with the same reporting as
     * onPhoneCodeSent.
     */
    public void sendBindCode(String phone) {
        repository.sendCode(phone, codeSentCallback());
    }

    /** How a sent code is reported to the screen. */
    private RxNetClient.ResponseCallback<ServiceResult> codeSentCallback() {
        // A new callback is built for each request. Its onError always shows the fixed
        // binding-failure string instead of the exception text, unlike the other request methods
        // here.
        return new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onSendCodeFail(XChatApplication.appContext.getString(R.string.mobile_phone_binding_failure));
                }
            }

            @Override
            public void onResponse(ServiceResult result) {
                // A rejected result shows the server's message; a null result falls back to the
                // generic data-exception string.
                if (result != null) {
                    if (result.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().onSendCodeSuccess();
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onSendCodeFail(result.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onSendCodeFail(XChatApplication.appContext.getString(R.string.common_data_exception));
                    }
                }
            }
        };
    }

    /**
     * Initialises the payment handler with the view's activity, then queries purchases.
     * getMvpView() is not null-checked here, so this must only run while a view is attached.
     */
    public void onResume() {
        FlavorHandlerProxy.getInstance().initGooglePay(getMvpView().getActivity(),
                0, false, null);
        FlavorHandlerProxy.getInstance().connectQueryPurchases();
    }

    /**
     * Same refresh-then-notify flow as bindPhone, reported through onChangePhoneSuccess and
     * onChangePhoneFail.
     */
    public void changePhone(String mobile, String code) {
        repository.changePhone(mobile, code, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onChangePhoneFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult result) {
                if (result != null && result.isSuccess()) {
                    IUserCore core = CoreImplManager.getCore(IUserCore.class);
                    if (core != null && core.getCacheLoginUserInfo() != null) {
                        core.requestUserInfo(core.getCacheLoginUserInfo().getUid());
                    }
                    if (getMvpView() != null) {
                        getMvpView().onChangePhoneSuccess();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onChangePhoneFail(result != null ? result.getMessage()
                                : XChatApplication.appContext.getString(R.string.common_data_exception));
                    }
                }
            }
        });
    }

    /**
     * Passes code, phone, prefix and session id, in that order, to the repository's
     * verifyPhoneCode and reports through the view's set-password callbacks.
     */
    public void bindPhoneWithCode(String code, String phone, String prefix, String sessionid) {
        repository.verifyPhoneCode(code, phone, prefix, sessionid, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onSetPasswordFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().onSetPasswordSuccess();
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onSetPasswordFail(result.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onSetPasswordFail(XChatApplication.appContext.getString(R.string.common_data_exception));
                    }
                }
            }
        });
    }

    /**
     * Sends the same verifyPhoneCode request as bindPhoneWithCode; only the view callbacks differ,
     * going to the second-password success and failure methods.
     */
    public void unbindPhoneWithCode(String code, String phone, String prefix, String sessionid) {
        repository.verifyPhoneCode(code, phone, prefix, sessionid, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onSetSecondPasswordFail(error.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().onSetSecondPasswordSuccess();
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().onSetSecondPasswordFail(result.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onSetSecondPasswordFail(XChatApplication.appContext.getString(R.string.common_data_exception));
                    }
                }
            }
        });
    }
}
