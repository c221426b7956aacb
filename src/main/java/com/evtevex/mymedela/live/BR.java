package com.evtevex.mymedela.live;

/**
 * Ids of the bindable variables, as DataBinderMapperImpl.InnerBrLookup names them.
 */
public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int viewmodel = 2;
}
