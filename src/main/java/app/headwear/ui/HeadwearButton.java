package app.headwear.ui;

import android.util.SparseArray;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;
import me.pou.apq.AppView;

/**
 * Tampilan item avatar. User dapat melihat item kepala yang
 * mereka punya.
 */
public class HeadwearButton extends CaptionedImage {

	/** Jenis penutup kepala. */
	private Headwear headwear;

	/** State sementara dari screen yang dimuat ini. */
	private HatContext state;

	/**
	 * Instantiates a new headwear button.
	 *
	 * @param parent Parent layar yang ini muncul
	 * @param category Jenis head wear
	 * @param state State sementara dari screen yang dimuat ini
	 */
	public HeadwearButton(ListDialog parent, Headwear category, HatContext state) {
		super(parent, null, "");
		this.headwear = category;
		this.state = state;
	}

	/**
	 * Jika tombol ini ditekan, tampilkan layar pilih hat
	 * atau warna hat.
	 * {@inheritDoc}
	 */
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		// Jika ada sub-entri, tampilkan daftar; jika null, tampilkan layar warna langsung.
		ArrayList entries = headwear.getEntries();
		if (entries != null) {
			AppView view = this.view;
			view.showScreen(new HatListScreen(app, gameData, view, parent, false, headwear, entries, state));
		} else {
			AppView view = this.view;
			view.showScreen(new HeadwearColorScreen(app, gameData, view, parent, headwear, state));
		}
	}

	/**
	 * Perbarui gambar dan label berdasarkan headwear saat ini.
	 *
	 * @param reuse Cache yang diteruskan ke katalog
	 * @param reward Cache kedua yang diteruskan ke katalog
	 */
	public void updatePreview(SparseArray reuse, SparseArray reward) {
		// render bisa mengembalikan null bila tidak ada pratinjau untuk id ini.
		setImage(headwear.render(state.slot.game, reuse, reward));
		// Perkecil gambar bila tingginya melebihi 100 * scale
		float maxSize = 100 * scale;
		if (image.height > maxSize) {
			float resize = maxSize / image.height;
			// Contoh: scale 2 dan tinggi 250 memberi batas 200, jadi skala 0,8.
			image.setScale(resize, resize);
		}
		setLabel(headwear.getSubtitle());
	}

}
