/*
 * Collects sprites; each update walks the list backwards, disposing and dropping every sprite that
 * is no longer fading, so a removal never skips an entry.
 */
package game.root;

import java.util.ArrayList;
import java.util.List;

import xa.main.rbrs.OSprite;

/**
 * 飘字: 保存 SMain 交来的文字精灵, 淡出结束后释放
 */
public class TextTask {
	private List<OSprite> texts = new ArrayList<OSprite>();

	public void Add(OSprite s) {
		texts.add(s);
	}

	public void update() {
		for (int i = texts.size() - 1; i >= 0; i--) {
			OSprite s = texts.get(i);
			if (!s.IsFading()) {
				s.Dispose();
				texts.remove(i);
			}
		}
	}
}
