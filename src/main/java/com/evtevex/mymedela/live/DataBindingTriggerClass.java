package com.evtevex.mymedela.live;

/**
 * This class is totally empty, it's just here to trigger data binding to generate
 * its classes.
 */
public class DataBindingTriggerClass { }
