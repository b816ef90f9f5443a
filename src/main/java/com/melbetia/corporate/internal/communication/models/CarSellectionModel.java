package com.melbetia.corporate.internal.communication.models;

/**
 * One car type offered on the confirm-pickup screen: its picture, its name and whether it is the
 * chosen one.
 */
public class CarSellectionModel {

    private int image;
    private String carName;
    private boolean selected;

    public CarSellectionModel(int image, String carName, boolean selected) {
        this.image = image;
        this.carName = carName;
        this.selected = selected;
    }

    public int getImage() {
        return image;
    }

    public String getCarName() {
        return carName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
