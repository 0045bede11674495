package com.amazon.comppai.utils.arch;

/**
 * Provides a wrapper type that denotes whether data was successfully retrieved.
 *
 * @param <T> the type delivered when the result was successful
 */
public class Result<T> {

  private final T data;
  private final Exception exception;

  /**
   * Creating a void success result
   */
  public static Result<Void> success() {
    // The cast selects the data constructor; a bare null would match both constructors and not
    // compile.
    return new Result<>((Void) null);
  }

  /**
   * Creating a void failure result
   */
  public static Result<Void> failure(Exception exception) {
    return new Result<>(exception);
  }

  public Result(T data) {
    this.data = data;
    exception = null;
  }

  public Result(Exception e) {
    data = null;
    exception = e;
  }

  public boolean isSuccess() {
    // Depends only on the exception, so a Result built from a null Exception also counts as
    // success.
    return exception == null;
  }

  public T getData() {
    return data;
  }

  public Exception getException() {
    return exception;
  }
}
