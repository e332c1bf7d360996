/*
 * Reports the target loader by returning the fixed string "fabric" from its one static method.
 */
package architectury_inject_TrafficCraftTrafficLightCountdown_common_8962c7c50bae4e0c9c95804509d9f2d7_0ad0e2ad617d068c30af20452bd851ec21c30a4f92fab1b34022cc617d09ae7ftlcountdowncommon1201110devjar;

public final class PlatformMethods {
    public static String getCurrentTarget(){
        return "fabric";
    }
}
