/*
 * Finds, on each render, the menu plane nearest the viewer's line of sight and drives its focus
 * state. onRender combines the first layer's orientation with the model's, and getLeastAngleMenu
 * scores each plane through lookingAtObjectAngle. The winner is told to focus, and the previous
 * winner, held in lastMenu, is told to unfocus once it stops winning. destroy must come last, as
 * it nulls the list and vectors.
 */
package com.melsatra.insta360.sdk.render.renderer.menu;

import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.rajawali3d.Object3D;
import org.rajawali3d.math.vector.Vector3;

public class MenuManager {
    private Vector3 mForwardVec;
    private Vector3 mHeadTranslation;
    private MenuPlane lastMenu;
    private List<MenuPlane> mMenus;
    //视角变换超过这个角度，认为离选中菜单太远，不进行选中监测
    private double MAX_ANGLE_FOR_SELECTED = 12;

    public MenuManager() {
        mForwardVec = new Vector3();
        mHeadTranslation = new Vector3();
        // Copy-on-write, so loops such as the one in destroy walk a snapshot while planes are
        // added or removed.
        mMenus = Collections.synchronizedList(new CopyOnWriteArrayList<MenuPlane>());
    }

    public void setMaxAngle(double maxAngle){
        MAX_ANGLE_FOR_SELECTED = maxAngle;
    }
    public void addMenu(MenuPlane menuPlane){
        mMenus.add(menuPlane);
    }

    public void destroy(){
        mForwardVec = null;
        mHeadTranslation = null;
        for(MenuPlane plane : mMenus){
            plane.release();
        }
        mMenus.clear();
        mMenus = null;
    }

    public void removeMenu(MenuPlane menuPlane){
        mMenus.remove(menuPlane);
    }
    public void onRender(RenderModel model){
        org.rajawali3d.math.Quaternion orientation = new org.rajawali3d.math.Quaternion();

        orientation.setAll(model.getLayerAt(0).getOrientation());
        orientation.multiply(model.getOrientation());
        MenuPlane leastAngleMenu = getLeastAngleMenu(orientation);
        if(leastAngleMenu != null){
            leastAngleMenu.foucs();
        }
        // A plane that keeps winning is never unfocused and gets foucs every frame, which lets it
        // advance to selected.
        if(lastMenu != null){
            if(leastAngleMenu == null || !lastMenu.equals(leastAngleMenu)){
                lastMenu.unfoucs();
            }
        }
        lastMenu = leastAngleMenu;
    }

    /**
     * 找到与视角前方向量夹角最小的Plane
     */
    public MenuPlane getLeastAngleMenu(org.rajawali3d.math.Quaternion headRotation) {
        // Only angles strictly below the limit count. With angles 15, 8 and 10 and a limit of 12,
        // the 8 plane wins. On ties the earlier plane stays, and null comes back when none is
        // below.
        double minAngle = MAX_ANGLE_FOR_SELECTED;
        MenuPlane result = null;
        for (int i = 0; i < mMenus.size(); i++) {
            double angle = lookingAtObjectAngle(mMenus.get(i), headRotation);
            if (angle < minAngle) {
                minAngle = angle;
                result = mMenus.get(i);
            }
        }
        return result;
    }

    /**
     * 两个物体方向向量之间的夹角
     */
    public double lookingAtObjectAngle(Object3D obj, org.rajawali3d.math.Quaternion headRotation) {
        //计算前方向量
        headRotation.inverse();
        // Writes the inverted rotation, turned a further 90 degrees about Z, back into the
        // caller's quaternion, and reuses the shared scratch vectors.
        headRotation.fromMatrix(headRotation.toRotationMatrix().rotate(Vector3.Axis.Z, 90.0));
        mForwardVec.setAll(0.0,0.0,1.0);
        mForwardVec.rotateBy(headRotation);
        // The angle is between the rotated +Z forward vector and the unit vector from the plane's
        // position to the rotation matrix's translation.
        mHeadTranslation.setAll(headRotation.toRotationMatrix().getTranslation());
        mHeadTranslation.subtract(obj.getPosition());
        mHeadTranslation.normalize();
        return mHeadTranslation.angle(mForwardVec);
    }

}
