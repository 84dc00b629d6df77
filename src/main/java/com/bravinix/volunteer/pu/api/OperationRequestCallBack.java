/*
 * Turns xUtils string responses into two overridable hooks and passes along the objects given at
 * construction. A transport failure reaches onFailure with code -1. An exception thrown by a
 * subclass's onSuccess is caught and reported as onFailure with code 0.
 */
package com.bravinix.volunteer.pu.api;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bravinix.volunteer.pu.domain.ActivityVO;

public class OperationRequestCallBack extends RequestCallBack<String> {

    private Object[] args;

    /**
     * At least one argument is required, since args[0] is read here.
     */
    public OperationRequestCallBack(Object... args) {
        if(args[0] instanceof ActivityVO) {
        	ActivityVO activityVO = (ActivityVO) args[0];
        }
        this.args = args;
    }

    @Override
    public void onFailure(HttpException exception, String message) {
    	System.out.println("===HttpException==="+message);
        onFailure(-1, exception.getMessage(), this.args);
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        try {
			onSuccess(getRequestUrl(), result.result, this.args);
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(0, e.getMessage(),this.args);
		}
    }

    /**
     * Subclasses override this hook to parse the response; it does nothing by default.
     */
    public void onSuccess(String url, String response, Object[] args) throws Exception {

    }

    public void onFailure(int statusCode, String strMsg, Object[] args) {

    }

}
