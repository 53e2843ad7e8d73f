// Stand-in for the Vungle SDK (Vungle), an ad service that is not rebuilt here.
package com.vungle.warren;

public class Vungle {
    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }
}
