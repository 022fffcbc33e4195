// Stand-in for Epic Fight Extra's uchigatana renderer: a plain item renderer made from a skin.
package com.asanginxst.epicfightx.client.renderer;

import com.google.gson.JsonObject;

import yesman.epicfight.client.renderer.patched.item.RenderItemBase;

public class RenderUchigatanaX extends RenderItemBase {

    public RenderUchigatanaX(JsonObject skin) {
        super(null);
    }
}
