package com.example.inkavideoplayer;

// Empty placeholder class

@SuppressWarnings("unused")
public class DataBindingTriggerClass {


}
