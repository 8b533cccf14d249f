/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package com.renvevel.india.videodownloader2.activity;

class MarkerStub {}
