/*
 * Wraps a single boolean that is set at construction, and no method changes it afterwards.
 */
package com.amazon.comppai.whisperjoin.events;

public class ResultFlag {
  private boolean flag;

  public ResultFlag(final boolean flag) {
    this.flag = flag;
  }

  public boolean getFlag() {
    return flag;
  }
}
