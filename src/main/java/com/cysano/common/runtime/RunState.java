/*
 * Four run states whose string form is the constant name prefixed with RunState, for example
 * Upgrade prints as RunStateUpgrade. Every constant has its own case in the switch.
 */
package com.cysano.common.runtime;

public enum RunState {
    Unknown, NewlyInstalled, Upgrade, Latest;

    @Override
    public String toString() {
        String temp = "";

        switch (this) {
            case Unknown:
                temp = "RunStateUnknown";
                break;
            case NewlyInstalled:
                temp = "RunStateNewlyInstalled";
                break;
            case Upgrade:
                temp = "RunStateUpgrade";
                break;
            case Latest:
                temp = "RunStateLatest";
                break;
        }

        return temp;
    }

}
