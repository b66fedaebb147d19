/*
 * Plain holder for one error log entry: the time of the exception, its group, the class and method
 * where it happened, the message and a counter. Instances are built with the no-argument
 * constructor and filled through the setters; the class has no parcel code or other logic.
 */
package com.by.mato.rolan.errorLog.model.dataObject;

/**
 * One row of the error log table, as shown in the error log list.
 */
public final class ErrorLogData {

    private int id;
    private String exceptionTime;
    private String errorGroup;
    private String className;
    private String methodName;
    private String errorMessage;
    /**
     * Boxed, so an entry without a count keeps null rather than 0.
     */
    private Integer counter;

    public String getExceptionTime() {
        return exceptionTime;
    }

    public String getErrorGroup() {
        return errorGroup;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Integer getCounter() {
        return counter;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExceptionTime(String exceptionTime) {
        this.exceptionTime = exceptionTime;
    }

    public void setErrorGroup(String errorGroup) {
        this.errorGroup = errorGroup;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    public ErrorLogData() {
    }
}
