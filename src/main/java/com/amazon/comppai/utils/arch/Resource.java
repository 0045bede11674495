package com.amazon.comppai.utils.arch;

import java.util.Objects;

/**
 * Generic resource wrapper class for components that manage fetching data from multiple sources and
 * delivering that data within an android 'LiveData'.
 *
 * @param <T> the type of data contained in this resource.
 */
public class Resource<T> {

  /**
   * Status indicating success, failure, or on-going state of data retrieval.
   */
  public final Status status;

  /**
   * Data retrieved as part of this result.  Note that this may be available even in the case that
   * the status is in an error state.
   */
  public final T data;

  /**
   * Exception provided for error states, or null in cases in which the request was successful.
   */
  public final Exception exception;

  /**
   * Flag representing whether this resource has already been handled.
   */
  private boolean handled;

  /**
   * Private, so every instance goes through success, error or loading, which decide which fields
   * are set.
   */
  private Resource(Status status, T data, Exception exception) {
    this.status = status;
    this.data = data;
    this.exception = exception;
  }

  /**
   * Get a successful {@link Resource} value
   */
  public static <T> Resource<T> success(T data) {
    return new Resource<>(Status.SUCCESS, data, null);
  }

  /**
   * Get an error {@link Resource} value.
   */
  public static <T> Resource<T> error(Exception exception, T data) {
    return new Resource<>(Status.ERROR, data, exception);
  }

  /**
   * Get a resource in a loading state.
   */
  public static <T> Resource<T> loading(T data) {
    return new Resource<>(Status.LOADING, data, null);
  }

  /**
   * Determines if this given {@link Resource} has already been handled, as indicated by a previous
   * call to {@link #markHandled()}
   */
  public boolean isHandled() {
    return handled;
  }

  /**
   * Mark this {@link Resource} as 'handled'.
   */
  public void markHandled() {
    // The flag is mutable and shared by every observer of the same instance.
    this.handled = true;
  }

  /**
   * If this resource has not been handled yet, mark it as handled and return its exception.
   * <p> Use this method when you want to process only the first encounter of the error value.</p>
   *
   * @return the exception, or null if this resource has no exception or has already been
   * handled.
   */
  public Exception consumeException() {
    // Marks handled even when exception is null, so only the first call can return an exception.
    Exception exception = null;
    if (!isHandled()) {
      markHandled();
      exception = this.exception;
    }

    return exception;
  }

  @Override
  public boolean equals(Object o) {
    boolean result = true;
    if (this == o) {
      result = true;
    } else if (o == null || getClass() != o.getClass()) {
      result = false;
    } else {
      Resource<?> resource = (Resource<?>) o;
      // handled is not compared, so a handled and an unhandled resource can be equal. Exceptions
      // compare with equals, which for most exceptions is identity.
      if (status != resource.status
          || !Objects.equals(exception, resource.exception)
          || !Objects.equals(data, resource.data)) {
        result = false;
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals and leaves handled out, keeping the two consistent.
    return Objects.hash(status, exception, data);
  }

  @Override
  public String toString() {
    return "Resource{"
        + "status=" + status
        + ", exception='" + exception + '\''
        + ", data=" + data
        + '}';
  }

  /**
   * Status of a resource.
   */
  public enum Status {
    /**
     * Data has been successfully retrieved
     */
    SUCCESS,

    /**
     * Unable to retrieve data
     */
    ERROR,

    /**
     * Loading data has not completed
     */
    LOADING
  }
}
