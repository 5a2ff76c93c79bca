/*
 * Base fragment that mirrors the activity base. On attach it creates a NetWorkHelpForFragment
 * whose callbacks return to the ui* methods here, and after its view is created it looks for an
 * action bar inside its own view. It also routes activity results to nested fragments. A child
 * starts the activity through its outermost ancestor and is remembered there, so that ancestor's
 * onActivityResult passes the result down once. uiFinish closes the progress HUD as in the
 * activity base.
 */
package com.mellavan.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mellavan.app.MyApplication;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.OFNetWorkThread;
import com.mellavan.app.ui.view.model.CToast;
import com.mellavan.app.ui.widget.OFActionBar;
import com.mellavan.carclient.R;

public class BaseFragment extends Fragment implements NetWorkHelpInterf {
    public String TAG = getClass().getSimpleName();
    /**
     * Set in onAttach; network and HUD methods called before attachment throw
     * NullPointerException.
     */
    NetWorkHelpForFragment mNetHelpForFragment;
    public OFActionBar mActionBar;
    /**
     * Set on the outermost fragment to the nested fragment that is waiting for a result. Only one
     * is held, so a second request before the first result arrives replaces it.
     */
    private Fragment childFrag;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mNetHelpForFragment = new NetWorkHelpForFragment(this, this);
    }

    public BaseFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Walks up to the outermost fragment. For example, with C inside B inside A, C's call ends at
     * A: A.childFrag is set to C and A starts the activity. The result comes back to A, whose
     * onActivityResult hands it to C. A top-level fragment simply starts the activity itself.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        Fragment frag = this;
        while (frag.getParentFragment() != null) {
            frag = frag.getParentFragment();
        }
        if (frag == this) {
            super.startActivityForResult(intent, requestCode);
        } else {
            // The child is recorded only when the outermost ancestor is a BaseFragment; otherwise
            // the result stays with that ancestor.
            if (frag instanceof BaseFragment) {
                ((BaseFragment) frag).childFrag = this;
            }
            frag.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * A pending result is forwarded to the recorded child once and the field is cleared, so the
     * ancestor's own later results are handled normally.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (childFrag == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            childFrag.onActivityResult(requestCode, resultCode, data);
            childFrag = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /*********** net work ****************/
    public void cancelNet(String threadName) {
        mNetHelpForFragment.cancelwhichNet(threadName);
    }

    public void showProgressHUD(int titleResid, String threadName) {
        mNetHelpForFragment.showProgressHUD(getResources().getText(titleResid)
                .toString(), threadName);
    }

    public void showProgressHUD(String title, String threadName) {
        mNetHelpForFragment.showProgressHUD(title, threadName);
    }

    public void dissmisProgressHUD() {
        mNetHelpForFragment.dismissHud();
    }

    public void netPost(String netName, String params,
                        Class<?> beanType) {
        mNetHelpForFragment.netPost(netName, params, beanType);
    }

    public void netPost(String netName, String url, String params,
                        Class<?> beanType) {
        mNetHelpForFragment.netPost(netName, url, params, beanType);
    }

    public void netPost(String netName, String params,
                        Class<?> beanType, Object object) {
        // Sends to MyApplication.APP_URL instead of a caller-given URL.
        mNetHelpForFragment.netPost(netName, MyApplication.APP_URL, params, beanType,
                object);
    }

    public void netPost(String netName, String url, String params,
                        Class<?> beanType, OFNetWorkThread.NetProcessor netProcessor) {
        mNetHelpForFragment.netPost(netName, url, params, beanType,
                netProcessor);
    }

    public void netPost(String netName, String url, String params,
                        Class<?> beanType, final Object object) {
        mNetHelpForFragment.netPost(netName, url, params, beanType,
                object);
    }

    public void netPost(String netName, String url, String params, Class<?> beanType, Object object, OFNetWorkThread.NetProcessor netProcessor) {
        mNetHelpForFragment.netPost(netName, url, params, beanType, object, netProcessor);
    }

    public void netGet(String netName, String url, Object object) {
        mNetHelpForFragment.netGet(netName, url, null);
    }

    public void netGet(String netName, String url, Class<?> beanTypet) {
        mNetHelpForFragment.netGet(netName, url, beanTypet);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Searches only this fragment's view, not the activity's. It is null when the layout has
        // no R.id.actionbar, and the action-bar setters then do nothing.
        mActionBar = (OFActionBar) getView().findViewById(R.id.actionbar);
        if (mActionBar != null) {
            mActionBar.showCar(null);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * actionbar
     */
    public void setTitles(int resid) {
        if (mActionBar != null) {
            mActionBar.setTitles(resid);
        }
    }

    public void setTitles(String title) {
        if (mActionBar != null) {
            mActionBar.setTitles(title);
        }
    }

    public void setLeftBtn(int resid, View.OnClickListener l) {
        if (mActionBar != null) {
            mActionBar.setLeftBtn(resid, l);
        }
    }

    public void setRightImageBtn(View.OnClickListener l) {
        if (mActionBar != null) {
            mActionBar.setRightImageBtn(l);
        }
    }

    public void setRightImageBtn(int resId, View.OnClickListener l) {
        if (mActionBar != null) {
            mActionBar.setRightImageBtn(resId, l);
        }
    }

    public void setRightBtn(int resid, View.OnClickListener l) {
        if (mActionBar != null) {
            mActionBar.setRightBtn(resid, l);
        }
    }

    public void setRightBtn(String text, View.OnClickListener l) {
        if (mActionBar != null) {
            mActionBar.setRightBtn(text, l);
        }
    }

    public void uiSuccess(OFNetMessage msg) {
    }

    public void onDestroy() {
        mNetHelpForFragment.onDestroy();
        super.onDestroy();

    }

    /**
     * Same split as the activity base: the parsed bean's note when present, otherwise rjson's. The
     * host activity serves as the toast context.
     */
    public void uiError(OFNetMessage msg) {
        if (msg.responsebean != null) {
            Toast.makeText(getActivity(),
                    msg.responsebean.resultNote,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), msg.rjson.resultNote,
                    Toast.LENGTH_SHORT).show();
        }
        ;
    }

    public void uiFailure(OFNetMessage msg) {

        Toast.makeText(getActivity(), msg.errors, Toast.LENGTH_LONG).show();
    }

    public void uiFinish(OFNetMessage msg) {
        dissmisProgressHUD();
    }

    @Override
    public void InterruptNet(String threadName) {
    }


    //	key board
    public void hideKeyboard() {
        // Uses the host activity's focused view. With no focus or no attached activity, the
        // NullPointerException is swallowed and nothing happens.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), 0);
        } catch (NullPointerException e) {
        }
    }

    public void gotoEdit() {

    }

    public void showToast(final String content) {
        // getActivity() is null once the fragment is detached, so this throws before anything is
        // posted; the activity is looked up again inside run.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CToast.getInstance().show(getActivity(), content);
            }

        });
    }

    /**
     * Takes the view explicitly, for use before getView() is available, such as inside
     * onCreateView.
     */
    protected <E extends View> E findView(View view, int id) {
        return (E) view.findViewById(id);
    }

    protected <E extends View> E findView(int id) {
        // Relies on getView(), which is null before the view is created and after it is destroyed.
        return (E) this.getView().findViewById(id);
    }


}
