/*
 * A thrown fruit simulated as a circular sensor body in GameView.world. The constructor picks a
 * random sprite, which also sets the radius, score value and density. It then builds the body from
 * those and applies one off-centre force. Each draw copies the body's position and rotation into
 * screen space and reacts to the hitFruit flag from ContactHandler by destroying the body. It also
 * marks a fruit that drops below y 480 without being hit as fallen.
 */
package com.garrario.fruitarchery1.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.garrario.fruitarchery1.R;
import com.garrario.fruitarchery1.view.GameView;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;

public class Fruit {

    public int value = 10;
    public float angle;
    public boolean fallen;

    private float radius = 32f;
    private float density = 1.1f;

    public PointF position;
    private Bitmap image;

    public boolean hit;


    private Body body;
    private EntityData data;


    public Fruit() {

    }

    public Fruit(PointF location, float velocity, float aim, Context context) {
        position = location;
        // Must run before the body is built, because it sets the radius and density used by the
        // circle and fixture.
        int resourceId = pickRandomSprite();
        image = BitmapFactory.decodeResource(context.getResources(), resourceId);

        BodyDef bd = new BodyDef();
        bd.type = BodyType.DYNAMIC;
        bd.position.set(location.x / 30f, location.y / 30f);
        body = GameView.world.createBody(bd);

        CircleShape circle = new CircleShape();
        // A cherry's 15 px radius becomes 0.5 physics units.
        circle.m_radius = radius / 30f;

        FixtureDef fd = new FixtureDef();
        fd.isSensor = true;
        fd.density = density;
        fd.friction = 0.6f;
        fd.shape = circle;
        body.createFixture(fd);

        data = new EntityData();
        data.setTag("Fruit");
        body.setUserData(data);

        Vec2 center = body.getWorldCenter();
        // The force is applied 0.1 units beside the centre, so it also starts the fruit spinning.
        // The side flips for aims of 3π/2 or more.
        float x = 0.1f;
        if (aim >= 3 * Math.PI / 2) {
            x = -x;
        }
        Vec2 side = new Vec2(x + center.x, center.y);
        // A velocity of 5 at aim 3π/2 gives a force of about (0, −50), straight up the screen.
        velocity *= 10; // change me to increase fruit throwing speed
        Vec2 force = new Vec2((float) (velocity * Math.cos(aim)),
                (float) (velocity * Math.sin(aim)));

        body.applyForce(force, side);

    }

    public int pickRandomSprite() {
        int resourceId;

        // Math.random() is below 1, so r is 1 to 12; it is 0 only if random returns exactly 0,
        // which falls to the default. Cases 5 and 7 are both pomi, so pomi comes up twice as
        // often. Small fruit score 30, medium 20 and large 10.
        int r = (int) Math.ceil(Math.random() * 12);

        switch (r) {
            case 1:
                resourceId = R.drawable.cherry;
                radius = 15;
                value = 30;
                density = 2f;
                break;
            case 2:
                resourceId = R.drawable.blueberry;
                radius = 15;
                value = 30;
                density = 2f;
                break;
            case 3:
                resourceId = R.drawable.strawberry;
                radius = 15;
                value = 30;
                density = 2f;
                break;
            case 4:
                resourceId = R.drawable.greenapple;
                radius = 20;
                value = 20;
                density = 1.2f;
                break;
            case 5:
                resourceId = R.drawable.pomi;
                radius = 21;
                value = 20;
                density = 1f;
                break;
            case 6:
                resourceId = R.drawable.orange;
                radius = 20;
                value = 20;
                density = 1.2f;
                break;
            case 7:
                resourceId = R.drawable.pomi;
                radius = 21;
                value = 20;
                density = 1f;
                break;
            case 8:
                resourceId = R.drawable.mango;
                radius = 24;
                value = 20;
                density = 0.9f;
                break;
            case 9:
                resourceId = R.drawable.pear;
                radius = 24;
                value = 20;
                density = 0.9f;
                break;
            case 10:
                resourceId = R.drawable.pineapple;
                radius = 32;
                value = 10;
                density = 0.5f;
                break;
            case 11:
                resourceId = R.drawable.coconut;
                radius = 32;
                value = 10;
                density = 0.5f;
                break;
            case 12:
                resourceId = R.drawable.watermelon;
                radius = 32;
                value = 10;
                density = 0.5f;
                break;
            default:
                resourceId = R.drawable.cherry;
                radius = 15;
                value = 30;
                density = 2f;
                break;
        }
        return resourceId;
    }

    public void draw(Canvas canvas) {

        // body is null after a hit. From then on the fruit stops following physics and keeps its
        // last angle, while Arrow moves its position.
        if (body != null) {
            Vec2 pos = body.getPosition();
            position.x = pos.x * 30f;
            position.y = pos.y * 30f;
            angle = (float) Math.toDegrees(body.getAngle());

            if (data.hitFruit) {
                hit = true;

                GameView.world.destroyBody(body);
                body = null;
            }

            // A fruit that falls below y 480 without being hit is marked fallen.
            if (position.y > 480 && !hit) {
                fallen = true;
            }
        }


        Matrix matrix = new Matrix();
        // Centres the bitmap on position, then rotates it by angle degrees around that centre.
        matrix.setTranslate(position.x - image.getWidth() / 2, position.y - image.getHeight() / 2);
        matrix.postRotate(angle, position.x, position.y);
        canvas.drawBitmap(image, matrix, null);
    }

    public void destroy() {
        GameView.world.destroyBody(body);
    }
}
