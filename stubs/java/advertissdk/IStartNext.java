// Stand-in for the callback of the ad SDK advertissdk (not available here).
package advertissdk;

public interface IStartNext {
    void startNext();

    void onAdClick();
}
