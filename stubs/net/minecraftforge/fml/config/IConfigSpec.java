// Stand-in for Forge's IConfigSpec: a spec that corrects a loaded config and then reads it.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    int correct(CommentedConfig config);

    void acceptConfig(CommentedConfig config);
}
