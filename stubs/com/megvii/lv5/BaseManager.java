// Stand-in for the Megvii liveness SDK v5 (not served): base type of the public manager.
package com.megvii.lv5;

public abstract class BaseManager {
}
