package com.ixberia.iom_learning_lib.http.rest.dto;

/**
 * Represent a result of a REST call containing an object as well as a result code.
 *
 * @param <T> the type of the object that the REST service returns
 */
public class RestResult<T> {

    private int resultCode;

    private T returnObject;

    /**
     * Leaves resultCode at 0, which equals OK, and the return object null.
     */
    @Deprecated
    public RestResult() {
    }

    public RestResult(int resultCode, T returnObject) {
        this.resultCode = resultCode;
        this.returnObject = returnObject;
    }

    public boolean isOK() {
        // Any code other than OK counts as failure, including client-side ones above 900.
        return getResultCode() == ReturnConstants.OK;
    }

    public boolean hasReturnObject() {
        return getReturnObject() != null;
    }

    /**
     * Shorthand for a successful result carrying an object.
     */
    public RestResult(T returnObject) {
        this(ReturnConstants.OK, returnObject);
    }

    /**
     * Error-style result with no payload; hasReturnObject is then false.
     */
    public RestResult(int resultCode) {
        this(resultCode, null);
    }

    public int getResultCode() {
        return resultCode;
    }

    public T getReturnObject() {
        return returnObject;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setReturnObject(T returnObject) {
        this.returnObject = returnObject;
    }

}
