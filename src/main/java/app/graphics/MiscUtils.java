/*
 * Static helpers for the app, with no instances and little shared state. Bitmap filters read every
 * pixel, change opaque pixels in HSV space and write them to a new ARGB_8888 bitmap. Scaling and
 * character rendering draw onto a fresh canvas, mostly through drawToBitmap. Assets are decoded
 * from "images/" at a size scaled by App.uiScaleX, using decode options kept in static fields. The
 * rest is a base-94 integer text codec, MD5 hex digests, a Set-Cookie parser, Wi-Fi address
 * lookups and file reading, and several public methods simply forward to another one.
 */
package app.graphics;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.pou.apq.App;

import org.apache.http.impl.cookie.BasicClientCookie;

import app.game2.PetState;
import app.expression.CharacterSprite;
import app.callback.Callback;
import app.callback.CanvasDrawer;
import app.ui3.Sprite;

public abstract class MiscUtils
{
	/**
	 * Returns the lines with their terminators removed. If reading fails, the exception is
	 * swallowed and the list holds whatever was read before the failure, so a bad id gives an
	 * empty list.
	 */
	public static ArrayList readRawLines(App app, int rawId)
	{
		ArrayList lines = new ArrayList();
		
		try
		{
			InputStream iS = app.getResources().openRawResource(rawId);
			BufferedReader bR = new BufferedReader(new InputStreamReader(iS));
	        
	        String line = bR.readLine();
	    
	        while (line != null)
	        {
	        	lines.add(line);
	            line = bR.readLine(); 
	        }
	        
	        iS.close();
		}
		catch (Exception ex) {}
		
		return lines;
	}
	
	/**
	 * Inverse of encodeBase94, reading the least significant digit first. Each character c is
	 * worth 126 - c, so '~' is 0. For example "x}" is 6*1 + 1*94 = 100, and "x}~" is -100. The len
	 * > 1 test keeps the lone "~" that encodeBase94 gives for zero from being read as a sign.
	 */
	public static int parseBase94(String value)
	{
		int result = 0;
		int len = value.length();
		
		// A trailing '~' marks a negative number
		boolean negative = len > 1 && value.charAt(len - 1) == '~';
		if (negative) len--;
		
		for (int i = 0; i < len; i++)
		{
			int num = 126 - (int) value.charAt(i);
			
			int pow = (int) Math.pow(94, i);
			
			result += num * pow;
		}
		
		return (negative) ? -result : result;
	}
	
	/**
	 * Starts a new thread on every call, so onDone runs off the caller's thread.
	 */
	public static void runInBackground(final Callback cB)
	{
		new Thread() { public void run() { cB.onDone(); } }.start();
	}
	
	/**
	 * Turns each non-breaking space (char 160) into a plain space, collapses runs of spaces and
	 * trims the ends. For example "  a" + NBSP + NBSP + "b " becomes "a b". Null gives "".
	 */
	public static String normalizeSpaces(String value)
	{
		if (value == null) return "";
		
		value = value.replace(String.valueOf((char) 160), " ");
		
		while (value.contains("  ")) value = value.replace("  ", " ");
		value = value.trim();
		
		return value;	
	}
	
	/**
	 * Density 6 decodes the asset as it is and skips both ColorUtils.applyColor and the cache. Any
	 * other density looks up the cache under name plus the density as a string. On a miss it
	 * decodes and colours the asset, and stores the result only if it is not null.
	 */
	public static Bitmap loadCachedImage(String name, int density, boolean isHat)
	{
		Bitmap bitmap;
		
		if (density == 6)
		{
			bitmap = loadAssetBitmap(name + ".png");
		}
		else
		{	
			String key = "" + density;
			
			bitmap = App.getCachedBitmap(name, key);
			
			if (bitmap == null)
			{
				Bitmap drawableBitmap = loadAssetBitmap(name + ".png");
				bitmap = ColorUtils.applyColor(drawableBitmap, density, isHat);
				
				if (bitmap != null)
				{
					App.cacheBitmap(bitmap, name, key);
				}
			}
		}
		
		return bitmap;
	}
	
	/**
	 * Multiplies the HSV value of each opaque pixel by value and keeps its alpha, so 0.5 turns V
	 * 0.8 into 0.4. Fully transparent pixels are copied unchanged.
	 */
	public static Bitmap adjustBrightness(Bitmap src, float value)
	{
		if (src == null) return null;
		
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        float[] hsv = new float[3];
        
        for (int i = 0; i < pixels.length; i++)
        {
        	int alpha = Color.alpha(pixels[i]);
        	
        	if (alpha != 0)
        	{
	            Color.colorToHSV(pixels[i], hsv);
	            
	            hsv[2] *= value;
	            
	            pixels[i] = Color.HSVToColor(alpha, hsv);
        	}
        }
       
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmOut;
	}
	
	public static Bitmap tintBitmap(Bitmap src, int hue, float saturation)
	{
		return tintBitmapHue(src, hue, saturation, false);
	}
	
	/**
	 * Sets each opaque pixel's hue to hue, keeps its HSV saturation and darkens it in proportion
	 * to that saturation. With V 1, S 0.5 and saturation 0.6, V becomes 1 - 1*0.4*0.5 = 0.8, while
	 * grey pixels (S 0) keep their brightness. When onlyWarmHues is true, only pixels whose hue is
	 * below 5 degrees are changed.
	 */
	public static Bitmap tintBitmapHue(Bitmap src, final int hue, final float saturation, boolean onlyWarmHues)
	{
		if (src == null) return null;
		
        final int width = src.getWidth();
        final int height = src.getHeight();
        int[] pixels = new int[width * height];
        
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        final float[] hsv = new float[3];        
        final int pixels_length = pixels.length;
        
        for (int i = 0; i < pixels_length; i++)
        {
        	int alpha = Color.alpha(pixels[i]);
        	
        	if (alpha != 0)
        	{
	            Color.colorToHSV(pixels[i], hsv);
	            
	            if (!onlyWarmHues || hsv[0] < 5.0f)
	            {
		            hsv[0] = (float) hue;
		            hsv[2] -= hsv[2] * (1.0f - saturation) * hsv[1];
		            
		            pixels[i] = Color.HSVToColor(alpha, hsv);
	            }
        	}
        }
       
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmOut;
	}
	
	/**
	 * Only shrinks: the smaller ratio keeps the aspect ratio, so 200x100 fitted into 100x100 gives
	 * 0.5 and a 100x50 result. Images that already fit are redrawn at scale 1. Rounding up with
	 * ceil keeps a small nonzero size at least 1 pixel. A zero scale gives a 0 size, and
	 * drawToBitmap then returns null.
	 */
	public static final Bitmap scaleBitmapToFit(final Bitmap b, float width, float height)
	{
		if (b == null) return null;
		
		int bWidth = b.getWidth();
		int bHeight = b.getHeight();
		
		final float scale;
		
		if (bWidth > width || bHeight > height)
		{
			float sX = width / bWidth;
			float sY = height / bHeight;
			
			if (sX < sY)
			{
				scale = sX;
			}
			else
			{
				scale = sY;
			}
		}
		else
		{
			scale = 1.0f;
		}
		
		final int nW = (int)Math.ceil(scale * bWidth);
		final int nH = (int)Math.ceil(scale * bHeight);
		
		final Bitmap bS = drawToBitmap(nW, nH, new CanvasDrawer() {
			@Override
			public void draw(Canvas c)
			{
				c.scale(scale, scale);
				new Sprite(b).enableFiltering().draw(c);
			}
		});
		
		return bS;
	}
	
	/**
	 * Darkens first, using the original saturation as in tintBitmapHue, and only then multiplies
	 * the saturation. Swapping the two lines would darken by the already-scaled saturation.
	 */
	public static Bitmap adjustSaturationValue(Bitmap src, float saturation, float value)
	{
		if (src == null) return null;
		
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        float[] hsv = new float[3];
        
        for (int i = 0; i < pixels.length; i++)
        {
        	int alpha = Color.alpha(pixels[i]);
        	
        	if (alpha != 0)
        	{
	            Color.colorToHSV(pixels[i], hsv);
	            
	            hsv[2] -= hsv[2] * (1.0f - value) * hsv[1];
	            hsv[1] *= saturation;
	            
	            pixels[i] = Color.HSVToColor(alpha, hsv);
        	}
        }
       
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmOut;
	}
	
	/**
	 * Output size is the source size times scale, rounded up. For example 10x10 at 0.25 gives 3x3.
	 * A scale that yields a non-positive size returns null through drawToBitmap.
	 */
	public static final Bitmap scaleBitmap(final Bitmap src, final float scale)
	{
		if (src == null) return null;
		
		int width = src.getWidth();
		int height = src.getHeight();
		
		final int nW = (int)Math.ceil(scale * width);
		final int nH = (int)Math.ceil(scale * height);
		
		final Bitmap bS = drawToBitmap(nW, nH, new CanvasDrawer() {
			@Override
			public void draw(Canvas c)
			{
				c.scale(scale, scale);
				new Sprite(src).enableFiltering().draw(c);
			}
		});
		
		return bS;
	}
	
	/**
	 * Both streams are closed by try-with-resources. Any exception, including a missing source
	 * file, returns false.
	 */
	public static boolean copyFile(File iF, File oF)
	{
		try (InputStream in = new FileInputStream(iF);
				OutputStream out = new FileOutputStream(oF))
		{
			//Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0)
			{
			 out.write(buf, 0, len);
			}
		}
		catch (Exception e) { return false; }
		
		return true;
	}
	
	/**
	 * Returns null instead of creating the bitmap when either side is zero or negative. The drawer
	 * paints on a new, fully transparent ARGB_8888 bitmap.
	 */
	public static Bitmap drawToBitmap(int width, int height, CanvasDrawer canvasDrawer)
	{
		if (width <= 0 || height <= 0)
		{
			return null;
		}
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		canvasDrawer.draw(canvas);
		
		return bitmap;
	}
	
	/**
	 * Same as drawToBitmap.
	 */
	public static Bitmap createBitmap(int width, int height, CanvasDrawer canvasDrawer)
	{
		return drawToBitmap(width, height, canvasDrawer);
	}
	
	/**
	 * Draws the character at a caller-chosen pixel position and scale on a w x h bitmap. The scale
	 * ppuX is divided by App.uiScaleX.
	 */
	public static Bitmap renderToBitmap(PetState cPetState, int w, int h, float ppuX, float cX, float cY)
	{
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas bmpCanvas = new Canvas(bmp);
		
		// The field changes below apply to the result of copy(), not to the caller's reference.
		cPetState = cPetState.copy();
		
		cPetState.overall = 80;
		cPetState.sleeping = cPetState.wantsSleep = cPetState.lowHealth = cPetState.hungry = cPetState.dirty = false;
		cPetState.light = true;
		
		CharacterSprite cS = new CharacterSprite(App.getAppInstance(), cPetState);
		cS.setScale(ppuX / App.uiScaleX);
		cS.setPosition(cX, cY);
		cS.draw(bmpCanvas);
		
		return bmp;
	}
	
	/**
	 * Applies the same state overrides as renderToBitmap and then fits the character to the bitmap
	 * through renderScaledBitmap.
	 */
	public static Bitmap renderPageToBitmap(PetState cPetState, int w, int h)
	{
		cPetState = cPetState.copy();
		
		cPetState.overall = 80;
		cPetState.sleeping = cPetState.wantsSleep = cPetState.lowHealth = cPetState.hungry = cPetState.dirty = false;
		cPetState.light = true;
		
		CharacterSprite cS = new CharacterSprite(App.getAppInstance(), cPetState);
		
		Bitmap bmp = renderScaledBitmap(cS, w, h);
		
		return bmp;
	}
	
	/**
	 * Fits a box of 1.5 times the hat width and height into w x h, using the smaller ratio. For a
	 * 300x300 bitmap and a 200x100 box, the ratios are 1.5 and 3, so the scale is 1.5. The sprite
	 * is placed at (150, 195): centred horizontally, with its y at 65% of the height.
	 */
	public static Bitmap renderScaledBitmap(CharacterSprite cS, int w, int h)
	{
		final int baseW = (int) (CharacterSprite.getHatWidth() * 1.5f);
		final int baseH = (int) (CharacterSprite.getHatHeight() * 1.5f);
		
		final float sW = (float) w, sH = (float) h;
		final float nW = sW / baseW, nH = sH / baseH;
		
		final float scale = (nW < nH) ? nW : nH; 
		
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		
		cS.setScale(scale / App.uiScaleX);
		cS.setPosition(sW / 2.0f, sH - (h * 35 / 100.0f));
		cS.draw(canvas);
		
		return bmp;
	}
	
	/**
	 * Multiplies the HSV value by value. HSVToColor(float[]) returns an opaque colour, so the
	 * input alpha is not kept.
	 */
	public static final int darkenColor(int color, float value)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= value;
		
		return Color.HSVToColor(hsv);
	}
	
	/**
	 * String.split drops trailing empty pieces, so "a/b/" gives "b". A path without '/' comes back
	 * whole, and null gives "".
	 */
	public static String lastPathSegment(String path)
	{
		if (path == null) return "";
		
		String[] segments = path.split("/");
		return segments[segments.length - 1];
	}
	
	/**
	 * For example 125 gives "2m5s" and 59 gives "59s". The minutes part is left out when it is 0.
	 */
	public static String formatDuration(int secs)
	{
		int minutes = secs / 60;
		int seconds = secs % 60;
		
		return (minutes > 0 ? minutes + "m" : "") + seconds + "s";
	}
	
	public static final InetAddress getBroadcastAddress(App activity) {
        InetAddress bB = null;

        try {
            WifiManager cM = (WifiManager) activity.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dh = cM.getDhcpInfo();
        	int bcast = (dh.ipAddress & dh.netmask) | ~dh.netmask;
            byte[] quads = new byte[4];
            for (int k = 0; k < 4; k++)
                quads[k] = (byte) ((bcast >> k * 8) & 0xFF);
            bB = InetAddress.getByAddress(quads);
        } catch (Exception e) {
            return null;
        }

        return bB;
    }
	
	/**
	 * Unpacks dh.ipAddress lowest byte first, the same way as getBroadcastAddress, and returns
	 * null on any exception.
	 */
	public static final InetAddress getIpAddress(App activity) {
        InetAddress bB = null;

        try {
            WifiManager cM = (WifiManager) activity.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dh = cM.getDhcpInfo();
            byte[] quads = new byte[4];
            for (int k = 0; k < 4; k++)
                quads[k] = (byte) ((dh.ipAddress >> k * 8) & 0xFF);
            bB = InetAddress.getByAddress(quads);
        } catch (Exception e) {
            return null;
        }

        return bB;
    }
	
	/**
	 * Decode options built for the uiScaleX held in cachedDensity. loadAssetBitmap rebuilds both
	 * when the scale changes.
	 */
	private static BitmapFactory.Options decodeOptions;
	private static float cachedDensity;
	
	/**
	 * When uiScaleX is not 1, decoding from density 240 to 240 * uiScaleX makes BitmapFactory
	 * scale the image by uiScaleX. A scale of 0.5 targets 120 and halves each side. A missing
	 * asset raises IOException, which is swallowed, so the result is null.
	 */
	public static Bitmap loadAssetBitmap(String assetName)
	{
		Bitmap myBitmap = null;
		
		try
		{
			AssetManager assets = App.assets;
			
			if (App.uiScaleX != 1.0f)
			{
				if (decodeOptions == null || App.uiScaleX != cachedDensity)
				{
					BitmapFactory.Options opts = new BitmapFactory.Options();
					
					decodeOptions = opts;
					opts.inDensity = 240;
					opts.inTargetDensity = (int) (240.0f * App.uiScaleX);
					cachedDensity = App.uiScaleX;
				}
				
				myBitmap = BitmapFactory.decodeStream(assets.open("images/" + assetName), null, decodeOptions);
			}
			else
			{
				myBitmap = BitmapFactory.decodeStream(assets.open("images/" + assetName));
			}
		}
		catch (IOException ex) {}
		
		return myBitmap;
	}
	
	/**
	 * Same as loadAssetBitmap.
	 */
	public static Bitmap loadBitmap(String assetName)
	{
		return loadAssetBitmap(assetName);
	}
	
	/**
	 * Same as lastPathSegment.
	 */
	public static String getFileName(String path)
	{
		return lastPathSegment(path);
	}
	
	/**
	 * Same as darkenColor.
	 */
	public static int dimColor(int color, float value)
	{
		return darkenColor(color, value);
	}
	
	/**
	 * Same as adjustBrightness.
	 */
	public static Bitmap dimBitmap(Bitmap src, float value)
	{
		return adjustBrightness(src, value);
	}
	
	/**
	 * Same as tintBitmap, which tints every hue.
	 */
	public static Bitmap tintAlpha(Bitmap src, int hue, float saturation)
	{
		return tintBitmap(src, hue, saturation);
	}
	
	/**
	 * Same as renderScaledBitmap.
	 */
	public static Bitmap renderToBitmap(CharacterSprite cS, int w, int h)
	{
		return renderScaledBitmap(cS, w, h);
	}
	
	/**
	 * Shared across calls, so encodeBase94 is synchronized: the preview threads of the shop lists
	 * build counters while the UI thread does.
	 */
	private static StringBuilder strBuilder = new StringBuilder();
	
	/**
	 * Writes the least significant digit first, each digit d as the character 126 - d, and appends
	 * '~' for negatives. For example 100 gives 6 and then 1, which is "x}". The builder is cleared
	 * with setLength(0) on each call, so its earlier contents never leak into the result.
	 */
	public static synchronized String encodeBase94(int number)
	{
		if (number == 0) return "~";
		
		final boolean negative = number < 0;
		
		final int digits;
		int copy;
		
		if (number < 0) copy = -number;
		else copy = number;
		
		// floor(log94(copy)) is the digit count minus one, so 100 gives 1. It is used only to
		// reserve capacity for the digits plus a sign.
		digits = (int) (Math.log(copy) / Math.log(94));
		strBuilder.ensureCapacity(digits + (negative ? 2 : 1));
		strBuilder.setLength(0);
		
		while (copy > 0)
		{
			strBuilder.append((char) (126 - (copy % 94)));
			copy /= 94;
		}
		
		if (negative) strBuilder.append('~');
		
		return strBuilder.toString();
	}
	
	public static boolean isValidEmail(String email)
	{
		String expression = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,4})$";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(email);
		   
		return matcher.matches();   
	}
	
	/**
	 * Multiplies the HSV saturation by value. As in darkenColor, the returned colour is opaque.
	 */
	public static final int desaturateColor(int color, float value)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[1] *= value;
		
		return Color.HSVToColor(hsv);
	}
	
	/**
	 * Digest that signs the saved state, cached files and server requests: the same text always
	 * gives the same value.
	 */
	public static String hash(String message)
	{
		return md5Hex(message);
	}
	
	/**
	 * The bytes come from String.getBytes, so they depend on the platform default charset.
	 * BigInteger with signum 1 treats the digest as positive. toString(16) drops leading zero
	 * nibbles, so the loop pads the result back to 32 hex characters.
	 */
	public static String md5Hex (String message) {
	   
		MessageDigest messageDigest = null;
		
	      try {
	          messageDigest = MessageDigest.getInstance("MD5");
	      } catch (NoSuchAlgorithmException e) {}
	      messageDigest.reset();
	   
	      messageDigest.update(message.getBytes());
	      byte[] resultByte = messageDigest.digest();
	      BigInteger bigInt = new BigInteger(1,resultByte);
	      String md5Hex = bigInt.toString(16);
	   
	      while (md5Hex.length() < 32) md5Hex = "0" + md5Hex;
	   
	      return md5Hex;
	   
	}
	
	/**
	 * Works over bm1's size and keeps bm1's alpha. Where bm2's alpha is above half, the channels
	 * are multiplied, so 200 and 128 give 200*128/255 = 100. Otherwise bm2 is mixed in with weight
	 * alpha * 0.5, at most 0.25. With alpha 0.4 the weight is 0.2, so 200 and 100 give 0.8*200 +
	 * 0.2*100 = 180.
	 */
	public static Bitmap blendBitmaps(Bitmap bm1, Bitmap bm2)
	{
		if (bm1 == null || bm2 == null) return null;
		
        int width = bm1.getWidth();
        int height = bm1.getHeight();
        
        int[] pixels1 = new int[width * height];
        int[] pixels2 = new int[width * height];
        
        bm1.getPixels(pixels1, 0, width, 0, 0, width, height);
        bm2.getPixels(pixels2, 0, width, 0, 0, width, height);
        
        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        for (int i = 0; i < pixels1.length; i++)
        {
        	int p1 = pixels1[i], p2 = pixels2[i];
        	
        	float opacity = ((float) Color.alpha(p2)) / 255.0f;
        	
        	if (opacity > 0.5f)
        	{
        		float r1 = ((float) Color.red(p1)) / 255.0f;
        		float r2 = ((float) Color.red(p2)) / 255.0f;
        		if (opacity == 0) r2 = 1;
        		
        		float g1 = ((float) Color.green(p1)) / 255.0f;
        		float g2 = ((float) Color.green(p2)) / 255.0f;
        		if (opacity == 0) g2 = 1;
        		
        		float b1 = ((float) Color.blue(p1)) / 255.0f;
        		float b2 = ((float) Color.blue(p2)) / 255.0f;
        		if (opacity == 0) b2 = 1;
        		
        		pixels1[i] = Color.argb(Color.alpha(p1), (int) (r1 * r2 * 255.0f), (int) (g1 * g2 * 255.0f), (int) (b1 * b2 * 255.0f));
        	}
        	else
        	{
        		float alpha2 = opacity * 0.5f;
        		float alpha1 = 1.0f - alpha2;
        		
        		float r1 = Color.red(p1);
        		float r2 = Color.red(p2);
        		float finalR = alpha1 * r1 + alpha2 * r2;
        		
        		float g1 = Color.green(p1);
        		float g2 = Color.green(p2);
        		float finalG = alpha1 * g1 + alpha2 * g2;
        		
        		float b1 = Color.blue(p1);
        		float b2 = Color.blue(p2);
        		float finalB = alpha1 * b1 + alpha2 * b2;
        		
        		pixels1[i] = Color.argb(Color.alpha(p1), (int) finalR, (int) finalG, (int) finalB);
        	}
        }
       
        bmOut.setPixels(pixels1, 0, width, 0, 0, width, height);
       
        return bmOut;
	}
	
	/**
	 * Parses a Set-Cookie style string: the first part is name=value and the rest are attributes,
	 * matched without regard to case. For example "sid=abc; Path=/; Secure" gives cookie sid=abc
	 * with path "/" and the secure flag set. Secure and HttpOnly may stand without a value.
	 * SameSite is accepted but not stored, and any other unknown attribute throws.
	 */
	public static BasicClientCookie parseCookie(String cookieData)
	{
		try
		{
			String[] cookieParts = cookieData.split(";");
			
			String[] crumbs = cookieParts[0].split("=");
			if (crumbs.length != 2) throw new Exception("Invalid cookie: missing name and value.");
			
			String cookieName = crumbs[0].trim(), cookieValue = crumbs[1].trim();
			
			BasicClientCookie cookie = new BasicClientCookie(cookieName, cookieValue);
			
			for (int cP = 1; cP < cookieParts.length; cP++)
			{
				crumbs = cookieParts[cP].trim().split("=");
				String cpName = crumbs[0].trim();
				
				if (cpName.equalsIgnoreCase("secure"))
				{
					cookie.setSecure(true);
					continue;
				}
				
				if (cpName.equalsIgnoreCase("httponly")) continue;
				
				if (crumbs.length != 2) throw new Exception("Invalid cookie: attribute not a flag or missing value.");
				
				String cpValue = crumbs[1].trim();
				
				if (cpName.equalsIgnoreCase("expires"))
				{
					// The expires date must be in English day and month names with a zone, for
					// example "Wed, 09 Jun 2021 10:18:14 GMT". A ParseException from it leaves
					// through the catch below.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
					cookie.setExpiryDate(simpleDateFormat.parse(cpValue));
				}
				else if (cpName.equalsIgnoreCase("max-age"))
				{
					long maxAge = Long.parseLong(cpValue);
					// Max-Age is in seconds, so it is converted to milliseconds.
					cookie.setExpiryDate(new Date(System.currentTimeMillis() + maxAge * 1000L));
				}
				else if (cpName.equalsIgnoreCase("domain"))
				{
					cookie.setDomain(cpValue);
				}
				else if (cpName.equalsIgnoreCase("path"))
				{
					cookie.setPath(cpValue);
				}
				else if (cpName.equalsIgnoreCase("comment"))
				{
					cookie.setComment(cpValue);
				}
				else if (cpName.equalsIgnoreCase("samesite"))
				{
					// Not kept by BasicClientCookie
				}
				else
				{
					throw new Exception("Invalid cookie: invalid attribute name.");
				}
			}
			
			return cookie;
		}
		catch (Throwable t)
		{
			// Every failure, checked ParseException included, leaves unwrapped even though the
			// method declares no checked exceptions.
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Math.random can return 0.0, so without the zero test a probability of 0 could still succeed.
	 * A probability of 1 always succeeds, because the random value is below 1.
	 */
	public static boolean randomChance(float probability)
	{
		return probability != 0.0f && Math.random() <= (double) probability;
	}
	
	/**
	 * Each line is followed by "\n", including the last, so CRLF files come back with LF endings.
	 * Any exception discards what was read and returns "".
	 */
	public static String readFileText(File file)
     {
          String text  = "";
          
          try
          {
               FileInputStream fstream = new FileInputStream(file);
               BufferedReader fileIn = new BufferedReader(new InputStreamReader(fstream));
               StringBuilder strBuilder = new StringBuilder();
               
               String line;
               
               while ((line = fileIn.readLine()) != null)
               {
                       strBuilder.append(line).append("\n");
               }
               
               fstream.close();
               fileIn.close();

               return strBuilder.toString();
          }
          catch (final Exception e)
          {
        	  // ignore
          }

          return text;
     }
	
	// Rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased, so the original throwable is thrown as it is and
		// the method never returns. The RuntimeException return type lets a caller write "throw
		// sneakyThrow(t)", which ends its code path for the compiler.
		throw (T) thrown;
	}
}
