/*
 * Shared contract for effects: advance by time, draw at offset, take state.
 */
package mobi.galsatra.hud.effects;

public interface Scene {
    void update(int dt);

    void render(int x, int y);

    void setState(int state);
}
