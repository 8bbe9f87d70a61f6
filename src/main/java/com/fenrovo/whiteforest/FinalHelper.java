/*
 * Supplies the snow scene's assets to the flower engine: names and images for the backgrounds, the
 * tree images used as flowers, the snow ground image and three particle choices. Each image method
 * maps a selection index to a fresh array of Image descriptions built from drawable resources.
 */
package com.fenrovo.whiteforest;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenrovo.flowers.FlowerHelper;
import com.fenrovo.flowers.FlowerImage;
import com.fenrovo.opengl.Image;

public class FinalHelper extends FlowerHelper
{
    public FinalHelper(Context context)
    {
        super(context);
    }

    @Override
    public String[] getBackgroundStrings()
    {
    	return new String[] {"Snowy Forest", "Mountains"};
    }
    
    @Override
    public Image getBackgroundImage(int i)
    {
    	// Index 0 is the snowy forest; every other index, not only 1, returns the mountains image.
    	if (i == 0)
    		return new Image(0, 0, R.drawable.snowforest, 1f, 0.3f);
    	else
    		return new Image(0, 0, R.drawable.mountains, 1f, 0.4f);
    }    

	@Override
	public Image[] getFlowerImages(int i) {
        // The index is ignored: every call returns the same four tree images, all ARGB_4444.
        return new Image[] {
            new FlowerImage(R.drawable.pine1, 8, 1.25f, 2.50f, Bitmap.Config.ARGB_4444, false, 30.0, 0.0, 0.0003),
            new FlowerImage(R.drawable.pine2, 8, 1.3475001f, 2.75f, Bitmap.Config.ARGB_4444, false, 30.0, 0.0, 0.0003),
            new FlowerImage(R.drawable.pine3, 1, 1.0559999f, 2.3999999f, Bitmap.Config.ARGB_4444, false, 30.0, 0.0, 0.0003),
            new FlowerImage(R.drawable.cypress1, 3, 1.176f, 2.3999999f, Bitmap.Config.ARGB_4444, false, 30.0, 0.0, 0.0003),
        };
	}

	@Override
	public Image[] getGrassImages(int i) {
		// One ground image whatever the index.
		return new Image[] {
            new Image(R.drawable.snowground, 6.75f, 0.54f, Bitmap.Config.ARGB_8888, false)
        };
	}

	@Override
	public String[] getParticleStrings() {
    	return new String[] {"Snow Stars", "Snow Fuzz", "Snow Balls"};
    }

	@Override
	public Image[] getParticleImages(int i)
	{
		// Indices follow getParticleStrings: 0 gives four star images, 1 the single fuzz image,
		// and any other value the ball image, the only one built with true as its last argument.
		if (i == 0)
		{
			return new Image[]{
				new Image(R.drawable.snowflake1, 0.11f, 0.11f, Bitmap.Config.ARGB_4444, false),
				new Image(R.drawable.snowflake2, 0.11f, 0.11f, Bitmap.Config.ARGB_4444, false),
				new Image(R.drawable.snowflake3, 0.11f, 0.11f, Bitmap.Config.ARGB_4444, false),
				new Image(R.drawable.snowflake4, 0.11f, 0.11f, Bitmap.Config.ARGB_4444, false),
			};
		}
		else if (i == 1)
		{
			return new Image[]{
					new Image(R.drawable.snowflake_fuzz, 0.11f, 0.11f, Bitmap.Config.ARGB_4444, false)
			};
		}
		else
		{
			return new Image[]{
					new Image(R.drawable.snowflake_ball, 0.11f, 0.11f, Bitmap.Config.ARGB_4444, true)
			};
		}
	}
}
