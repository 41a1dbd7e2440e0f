/*
 * Builds a 3D scene on a GLSurfaceView: sky, ground, a sign, mountains, two drones in the air, and
 * a drone on legs. It lays a 2D overlay on top and steers the renderer's root object from two
 * on-screen joysticks or from a text script. Touch handling and script commands both write the
 * same fields on renderer.root: vy, v, rry, autob, autogo, myreset and wcont. A script comes from
 * the menu as a sample, a saved file or edited text. Pressing OK in the editor splits it into
 * lines in fmac, and ejecuta walks them recursively until a wait= line, after which
 * DrawOnTop.vuelve restarts at the saved index gind. All sizes are scaled from a 512-unit
 * reference to the screen's pixel size in onCreate, before any mesh, view or paint is built.
 */
package com.peltevik.andrdron;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class MainActivity extends Activity {

    /**
     * Receives every mesh in onCreate; its root object's fields are what touch events and script
     * commands change.
     */
    Render renderer;

    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Static so script code and touch code share one overlay; it is invalidated after every
     * control change so knobs and highlights repaint.
     */
    static DrawOnTop mDraw;
    /**
     * Set true when a script starts and cleared when ejecuta runs past the last line or the
     * samples dialog is cancelled.
     */
    static boolean flagocupado;
    static Context mcontext;
    Parsea mpar;
    Fmacros fmac;
    int countmacros;
    /**
     * xc,yc and xc2,yc2 are the current centres of the left and right joystick knobs, and rc is
     * half the side of the square hit box around each knob.
     */
    float xc = 0, yc = 0, xc2, yc2, rc, x, y;
    /**
     * Screen pixels per reference unit; for example, a 1920 by 1080 screen gives escalax 3.75 and
     * escalay 2.109.
     */
    float escalax, escalay;
    String svalor;
    String mversion = "Version 1.4";
    /**
     * Stack of do-loop frames with room for ten nested levels; inddosactivos is the current depth.
     */
    Cdo[] mdo = new Cdo[10];
    /**
     * All four arrays are indexed by pointer id, not by pointer index, so a finger keeps its slot
     * while other fingers come and go.
     */
    float[] esup = new float[16];//Para los 16 dedos posibles
    float[] fingeridown = new float[16];
    float[] fingerix = new float[16];
    float[] fingeriy = new float[16];

    /**
     * Index of the chosen sample; it is preselected the next time the samples dialog opens.
     */
    int nsample = 0;

    /**
     * One do-loop frame: indice is the line right after "do" to jump back to, numveces is the loop
     * count, and pasos counts finished passes.
     */
    class Cdo {
        int indice = 0;
        int numveces = 0;
        int pasos = 0;

        public Cdo() {
        }
    }
    String orden = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // xmax and ymax are declared further down but must be set here first, because escalax and
        // escalay, the knob positions and DrawOnTop's paints all derive from them.
        xmax = getResources().getDisplayMetrics().widthPixels;
        ymax = getResources().getDisplayMetrics().heightPixels;
        escalax = xmax / 512;
        escalay = ymax / 512;

        msayuda = getString(R.string.help00);

        // Both knobs rest 60 units in from their side and from the bottom, using escalax
        // vertically too, matching the rings drawn in onDraw; rc of 10 units equals the drawn knob
        // radius, so the hit box covers the knob.
        xc = 60 * escalax;
        yc = ymax - 60 * escalax;
        xc2 = xmax - 60 * escalax;
        yc2 =ymax - 60* escalax;
        rc = 10* escalax;
        // Every finger starts marked as up.
        for(int m = 0; m < 16; m++){
            esup[m] = 1;
        }

        // Bitmaps are decoded before any mesh because each loadBitmap call below takes one of
        // them.
        bmcielo = myloadbm(R.raw.cielo1);
        bmsuelo = myloadbm(R.raw.suelo);
        bmsuelotext = myloadbm(R.raw.suelotext1);
        bmmonte = myloadbm(R.raw.monte3);

        mcontext = getApplicationContext();
        mpar = new Parsea();
        fmac = new Fmacros(getApplicationContext());

        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock keeps the screen bright; it is acquired in onResume and released in onPause.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
        for(int m = 0; m < 10; m++) {
            mdo[m] = new Cdo();
        }

        // The GL view is the content, and DrawOnTop is added over it at full size and brought to
        // front so the 2D controls stay above the scene.
        GLSurfaceView surfaceView = new GLSurfaceView(this);
        surfaceView.setRenderer(renderer = new Render());
        setContentView(surfaceView);
        addContentView(mDraw = new DrawOnTop(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDraw.setVisibility(View.VISIBLE);
        mDraw.bringToFront();
        //cielo
        SimplePlane plane = new SimplePlane(4000f, 2000f, 0);
        plane.z = -900f;
        plane.x = 1000f;
        plane.y = 200f;
        plane.rx = 90f;
        plane.loadBitmap(bmcielo);
        renderer.addMesh(plane);
        //base
        plane = new SimplePlane(2000f, 2000f, 0);
        plane.y = 0f;
        plane.z = -900f;
        plane.rx = -90f;
        plane.loadBitmap(bmsuelo);
        renderer.addMesh(plane);
        //cartel
        plane = new SimplePlane(44f, 155f, 1);
        plane.z = -58f;
        plane.x = 0f;
        plane.y = 4.1f;
        plane.loadBitmap(bmsuelotext);
        renderer.addMesh(plane);
        // Three mountain groups with base side and height as the first two arguments and a
        // horizontal offset as the third.
        monte(200f,10f,60f);//Tamaño de cada montaña
        monte(80f,20f,120f);
        monte(80f,30f,240f);
        MyDron2 mtri = new MyDron2(20f, 2f, 1f);
        mtri.y = 200f;//altura
        mtri.z = -500f;
        mtri.x = 10f;
        mtri.ry = 30f;
        renderer.addMesh(mtri);

        mtri = new MyDron2(20f, 2f, 1f);
        mtri.y = 210f;//altura
        mtri.z = -600f;
        mtri.x = -20f;
        mtri.ry = -40f;
        renderer.addMesh(mtri);

        // Two leg meshes crossed at plus and minus 40 degrees about y, placed at the same z as the
        // drone just above them.
        Patas mtrip = new Patas();
        mtrip.y = 0f;
        mtrip.z = -108f;
        mtrip.x = 0f;
        mtrip.ry = 40f;
        mtrip.rx = 0f;
        renderer.addMesh(mtrip);
        mtrip = new Patas();
        mtrip.y = 0f;
        mtrip.z = -108f;
        mtrip.x = 0f;
        mtrip.ry = -40f;
        mtrip.rx = 0f;
        renderer.addMesh(mtrip);

        // Third drone, placed 5 units up at the legs' position.
        mtri = new MyDron2(20f, 2f, 1f);
        mtri.y = 5f;
        mtri.z = -108f;
        mtri.x = 0f;
        mtri.ry = 0f;
        mtri.rx = 0f;
        renderer.addMesh(mtri);

    }


    /**
     * Places four triangles of side t around a square: one at z -1300, two turned plus or minus 90
     * degrees and shifted by t, and one turned 180 degrees at depth 2t. For t=200 and x=60, the
     * front face sits at x -60, z -1300, the sides at x 140 and -260 with z -1500, and the back at
     * x -60, z -1700; x is negated, so a larger x moves the group left.
     */
    public void monte(float t, float h, float x) {
        Triang triangle = new Triang(t,h);//ancho y altura de cada montaña
        triangle.z = -1300;
        triangle.y = 5f;
        triangle.x = -x;
        triangle.loadBitmap(bmmonte);
        renderer.addMesh(triangle);
//monte2
        triangle = new Triang(t,h);//ancho y altura de cada montaña
        triangle.z = -1300 - t;
        triangle.y = 5f;
        triangle.x = t-x;
        triangle.ry = 90f;
        triangle.loadBitmap(bmmonte);
        renderer.addMesh(triangle);
//monte3
        triangle = new Triang(t,h);//ancho y altura de cada montaña
        triangle.z = -1300 - t;
        triangle.y = 5f;
        triangle.x = -t-x;
        triangle.ry = -90f;
        triangle.loadBitmap(bmmonte);
        renderer.addMesh(triangle);
//monte4
        triangle = new Triang(t,h);
        triangle.z = -1300 - t * 2f;
        triangle.y = 5f;
        triangle.ry = 180f;
        triangle.x = -x;
        triangle.loadBitmap(bmmonte);
        renderer.addMesh(triangle);
    }

    /**
     * Opens the raw resource and decodes it, closing the stream in finally even when decoding
     * throws; a close failure is ignored, and BitmapFactory gives null for data it cannot decode.
     */
    public Bitmap myloadbm(int resour) {
        InputStream istr = getResources().openRawResource(resour);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(istr);
        } finally {
            try {
                istr.close();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ten-minute timeout can release the lock before onPause runs, so onPause checks
        // isHeld, because releasing an unheld lock throws.
        mWakeLock.acquire(10 * 60 * 1000L /*10 minutos*/);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Screen size in pixels, set in onCreate.
     */
    float xmax, ymax;

    @Override
//para reaccionar a pulsaciones o movimientos
    public boolean onTouchEvent(MotionEvent event) {
        //Arriba a la izquierda reset, arriba en el centro auto-back, arriba a la derecha auto-go, abajo en el centro menú
        int action = event.getAction();
        // actionCode drops the pointer bits, index comes from the pointer-index bits, and id is
        // the stable pointer id used for the per-finger arrays.
        int actionCode = action & MotionEvent.ACTION_MASK;
        int index = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        int id = event.getPointerId(index);

        switch (actionCode) {
            case MotionEvent.ACTION_MOVE:
                int pointerCount = event.getPointerCount();

                // For each finger, a knob follows it only while the finger is inside the knob's
                // current hit box, so a drag must start on the knob, and a finger moving past the
                // box leaves the knob behind.
                for (int i = 0; i < pointerCount; ++i) {
                    id = event.getPointerId(i);
                    fingeridown[id] = 1;
                    esup[id] = 0;
                    fingerix[id] = event.getX(i);
                    fingeriy[id] = event.getY(i);
                    x = event.getX(i);
                    y = event.getY(i);
                    if (x > xc - rc && x < xc + rc && y > yc - rc && y < yc + rc) {
                        xc = x;
                        yc = y;
                        // The vertical offset from the rest position sets vy; for example, with
                        // escalax 2 and ymax 1080 the rest y is 960, and a finger at y 760 gives
                        // vy = 200/200 = 1.
                        renderer.root.vy = (ymax - 60 * escalax - y)/ 200f;//arriba y abajo
                        float dx = (60 * escalax - x);
                        // Horizontal offsets under 10 units are a dead zone that leaves rry at its
                        // last value; at rest x 120 with a finger at x 60, dx = 60 > 20 gives rry
                        // 0.15.
                        if(Math.abs(dx) > 10 * escalax){
                            renderer.root.rry = dx / 400f;//giro
                        }
                        mDraw.invalidate();
                    } else if (x > xc2 - rc && x < xc2 + rc && y > yc2 - rc && y < yc2 + rc) {
                        xc2 = x;
                        yc2 = y;
                        // Negated, so pushing the right knob up from rest makes v negative; speed=
                        // in scripts uses the same sign.
                        renderer.root.v = -(ymax - 60 * escalax- y)/ 200f;//velocidad
                        mDraw.invalidate();
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // For ACTION_UP and ACTION_POINTER_UP the position used below is the last one
                // stored by DOWN, POINTER_DOWN or MOVE for this id, not the release point.
                esup[id] = 1;
                // Any release first cancels an active auto mode and zeroes its speeds. Tapping
                // auto-back while it is on therefore clears autob and then sets it again below, so
                // it stays on.
                if(renderer.root.autob){
                    renderer.root.autob = false;
                    renderer.root.hang = false;
                    renderer.root.v = 0f;
                    renderer.root.vy = 0f;
                }
                if(renderer.root.autogo){
                    renderer.root.autogo = false;
                    renderer.root.v = 0f;
                    renderer.root.rry = 0f;
                }
                // The lift position chooses one zone: top-left resets and empties the loop stack,
                // top-centre starts auto-back, and top-right starts auto-go. Otherwise the left
                // half stops climb and turn and recentres the left knob, and the right half stops
                // speed and recentres the right knob. With escalax and escalay of 2, top-left
                // means x < 60 and y < 80.
                if(fingerix[id] < 30 * escalax && fingeriy[id] < 40 * escalay){
                    renderer.root.myreset = true;
                    inddosactivos = 0;
                } else if(fingerix[id] > xmax/2 - 30*escalax && fingerix[id] < xmax/2 + 30 * escalax && fingeriy[id] < 40 * escalay){//auto-back
                    renderer.root.autob = true;
                } else if(fingerix[id] > xmax - 60*escalax && fingeriy[id] < 40 * escalay){//auto-go
                    renderer.root.autogo = true;
                } else if(fingerix[id] < xmax/2){
                    renderer.root.vy = 0;
                    renderer.root.rry = 0;
                    xc = 60 * escalax;
                    yc = ymax - 60 * escalax;
                } else {
                    renderer.root.v = 0;
                    xc2 = xmax - 60 * escalax;
                    yc2 =ymax - 60 * escalax;
                }
                // Tested separately from the zones above, so a tap on the 100-unit-wide Menu area
                // also stops and recentres whichever joystick side it falls on.
                if(fingerix[id] > xmax/2 - 50*escalax && fingerix[id] < xmax/2 + 50 * escalax && fingeriy[id] > ymax - 40 * escalay){
                    mymenustart0();
                }
                mDraw.invalidate();
                return true;

            // Marks the finger as up and records its last position.
            case MotionEvent.ACTION_CANCEL:
                fingeridown[id] = 0;
                fingerix[id] = event.getX(index);
                fingeriy[id] = event.getY(index);
                return true;

            // Down events only record the finger; knobs move in ACTION_MOVE.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                fingeridown[id] = 1;
                fingerix[id] = event.getX(index);
                fingeriy[id] = event.getY(index);
                return true;

            default:
                return true;
        }
    }

//que items contendrá el menú item
    public void mymenustart0() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // The position in R.array.select_menu chooses the action, and item 6 closes the activity.
        builder.setItems(R.array.select_menu, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                switch (id) {
                    case 0:
                        mdialogsamples();
                        break;
                    case 1:
                        dialogmacros();
                        break;
                    case 2:
                        mydialogabrirmacros();
                        break;
                    case 3:
                        mydialogguardarmacros();
                        break;
                    case 4:
                        mydialogayudanew();
                        break;
                    case 5:
                        about();
                        break;
                    case 6: //sale de la aplicación
                        finish();
                        break;
                }
            }
        });
        // The window's attributes are copied, changed to half the screen width and 0.7 alpha, and
        // written back after show.
        AlertDialog md = builder.create();
        WindowManager.LayoutParams md_position = new WindowManager.LayoutParams();
        md_position.copyFrom(md.getWindow().getAttributes());
        md_position.width = (int) ( xmax/2);
        md_position.height = WindowManager.LayoutParams.WRAP_CONTENT;
        md_position.alpha = 0.7f;
        md.show();
        md.getWindow().setAttributes(md_position);
    }

    public void mydialogguardarmacros() {
        // Shown only when there is script text; the typed name gets ".txt" appended, so an empty
        // name saves as ".txt".
        if(fmac.metext != null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
            alert.setTitle(R.string.nombrefich);
            final EditText input = new EditText(MainActivity.this);
            alert.setView(input);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    String stringvalor = input.getText().toString() + ".txt";
                    fmac.saveFile(getApplicationContext(), fmac.metext, stringvalor);
                }
            });
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            alert.show();
        }
    }

    public void mydialogabrirmacros() {
        // listafiles fills fmac.fitem; with no files no dialog appears. The chosen file's text
        // replaces metext even when null, but the editor opens only for non-null text.
        fmac.listafiles(getApplicationContext());
        int size = fmac.fitem.size();
        if (size > 0) {
            final CharSequence[] items = new CharSequence[size];
            for (int i = 0; i < size; ++i) {
                items[i] = fmac.fitem.get(i);
            }
            AlertDialog.Builder alertre = new AlertDialog.Builder(MainActivity.this);
            alertre.setTitle(R.string.nombrefich);
            alertre.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    String text2 = Fmacros.readFile(getApplicationContext(), fmac.fitem.get(item));
                    fmac.metext = text2;
                    if (text2 != null) {
                        dialogmacros();
                    }
                }
            });
            AlertDialog dialog = alertre.create();
            dialog.show();
        }
    }
    public void mydialogayudanew() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setIcon(R.mipmap.ic_launcher_round);
        builder.setTitle(R.string.app_name);
        // Help text loaded from resources in onCreate.
        builder.setMessage(msayuda);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    public void about() {
        new AlertDialog.Builder(MainActivity.this).setIcon(R.mipmap.ic_launcher_round)
                .setTitle(getString(R.string.app_name) + " " + mversion).setMessage("(C)2021 by Sam Example")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }



    /**
     * Each click stores the choice in nsample at once. OK loads the matching script into
     * fmac.metext and opens the editor, so the user can change it before running. Cancel clears
     * flagocupado.
     */
    public void mdialogsamples() {
        final CharSequence[] items = {getString(R.string.menu09) + " 1", getString(R.string.menu09) + " 2", getString(R.string.menu09) + " 3", getString(R.string.menu09) + " 4", "Samples 5"};
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(getString(R.string.menu041)).setSingleChoiceItems(items, nsample, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        nsample = i;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(nsample == 0){
                            fmac.metext = "speedh=0.5\n" +
                                    "wait=200\n" +
                                    "speedh=0\n" +
                                    "speed=2.0";
                            dialogmacros();
                        } else if(nsample == 1){
                            fmac.metext = "speedh=0.5\n" +
                                    "wait=200\n" +
                                    "speedh=0\n" +
                                    "ang=1.0";
                            dialogmacros();
                        } else if(nsample == 2){
                            fmac.metext = "speedh=0.5\n" +
                                    "wait=50\n" +
                                    "speedh=0\n" +
                                    "speed=0.5\n" +
                                    "wait=100\n" +
                                    "speed=-0.1\n" +
                                    "wait=200\n" +
                                    "ang=1\n" +
                                    "wait=200\n" +
                                    "ang=0\n" +
                                    "autob";

                            dialogmacros();
                        } else if(nsample == 3){
                            fmac.metext = "speedh=0.5\n" +
                                    "wait=100\n" +
                                    "speedh=0\n" +
                                    "speed=1.2\n" +
                                    "wait=300\n" +
                                    "ang=0.3\n" +
                                    "speedh=0.1\n" +
                                    "wait=1400\n" +
                                    "ang=-0.5\n" +
                                    "speedh=-0.1\n" +
                                    "wait=500\n" +
                                    "ang=0\n" +
                                    "autob";

                            dialogmacros();
                        } else if(nsample == 4){
                            // Sets u to 0.5, then loops ten times: speed takes u, u grows by 0.25
                            // capped at 4, and the script waits 200. The speeds run 0.5, 0.75 up
                            // to 2.75, so the cap is never reached.
                            fmac.metext = "speedh=0.5\n" +
                                    "wait=150\n" +
                                    "speedh=0\n" +
                                    "speed=1\n" +
                                    "wait=150\n" +
                                    "u=0.5\n" +
                                    "ang=1\n" +
                                    "do 10\n" +
                                    "speed=u\n" +
                                    "u=u+0.25\n" +
                                    "u=if(u > 4,4,u)\n" +
                                    "wait=200\n" +
                                    "enddo\n" +
                                    "ang=0\n" +
                                    "autob";
                            dialogmacros();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        flagocupado = false;
                    }
                }).create().show();

    }


    /**
     * The editor is prefilled with metext, or empty when it is null. OK stores the edited text,
     * calls guardamacros, zeroes the parser fields apar, tpar and nerror, and starts the run;
     * Cancel changes nothing.
     */
    public void dialogmacros() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialogmacros, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.editTextmacros);
        if(fmac.metext == null) {
            editText.setText("");
        } else {
            editText.setText(fmac.metext);
        }
        builder.setIcon(R.mipmap.ic_launcher_foreground)
                .setView(dialogView)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        countmacros = 0;
                        fmac.metext = editText.getText().toString();
                        fmac.guardamacros();
                        mpar.apar = 0;
                        mpar.tpar = 0;
                        mpar.nerror = 0;
                        arrancametext();
                    }
                });
        builder.show();
    }
    /**
     * indiceejecuta is the next script line, gind is the line to resume at after a wait, and
     * inddosactivos is the depth of mdo.
     */
    int indiceejecuta;
    int gind = 0;
    int inddosactivos = 0;

    public void arrancametext() {
        indiceejecuta = 0;
        inddosactivos = 0;
        flagocupado = true;
        fmac.pasametextamamacros();
        ejecuta(indiceejecuta);
    }

    /**
     * Runs lines by recursion, one call per line, until a wait, an unmatched line or the end. Each
     * branch advances indiceejecuta and recurses with it, so the stack grows with every line run
     * between waits, loop passes included.
     */
    public void ejecuta(int ind) {
        if (ind >= fmac.num_macros) {
            indiceejecuta = 0;
            flagocupado = false;
            // postInvalidate asks the overlay to repaint and can be called off the UI thread.
            mDraw.postInvalidate();
            return;
        } else {
            String svalor = fmac.mamacros.get(ind);
            // The ten trailing spaces keep substring(0, 2) in range for empty or one-character
            // lines, and lower-casing lets commands match in any case.
            svalor += "          ";
            svalor = svalor.toLowerCase(Locale.getDefault());///Retorna la cadena en letras minúsculas

            if (svalor.startsWith("speedh=")) {
                indiceejecuta++;
                // Every value command points the parser at the text after '=' from position 0, and
                // mpars returns its value.
                mpar.ipl = 0;
                mpar.pl = svalor.substring(7);
                renderer.root.vy = (float) mpar.mpars(false);//arriba y abajo
                ejecuta(indiceejecuta);
            } else if (svalor.startsWith("speed=")) {
                indiceejecuta++;
                mpar.ipl = 0;
                mpar.pl = svalor.substring(6);
                renderer.root.v = - (float) mpar.mpars(false);//velocidad
                ejecuta(indiceejecuta);
            } else if (svalor.startsWith("ang=")) {
                indiceejecuta++;
                mpar.ipl = 0;
                mpar.pl = svalor.substring(4);
                renderer.root.rry = (float) mpar.mpars(false);//giro en horizontal
                ejecuta(indiceejecuta);
            } else if (svalor.substring(0, 2).equals("u=")) {
                indiceejecuta++;
                mpar.ipl = 0;
                mpar.pl = svalor.substring(2);
                Parsea.upar = mpar.mpars(false);//variable usuario
                ejecuta(indiceejecuta);
            } else if (svalor.substring(0, 2).equals("v=")) {
                indiceejecuta++;
                mpar.ipl = 0;
                mpar.pl = svalor.substring(2);
                Parsea.vpar = mpar.mpars(false);//variable usuario
                ejecuta(indiceejecuta);
            } else if (svalor.startsWith("wait=")) {
                indiceejecuta++;
                mpar.ipl = 0;
                mpar.pl = svalor.substring(5);
                renderer.root.wcont = (int) mpar.mpars(false);
                gind = indiceejecuta;
            } else if (svalor.startsWith("do")) {
                indiceejecuta++;
                mdo[inddosactivos].numveces = (int) Float.parseFloat(svalor.substring(3));
                mdo[inddosactivos].pasos = 0;
                mdo[inddosactivos].indice = indiceejecuta;
                orden = "do";
                inddosactivos++;
                ejecuta(indiceejecuta);
            } else if (svalor.startsWith("enddo")) {
                indiceejecuta++;
                // With no open loop the run stops at this line.
                if(inddosactivos < 1) return;
                mdo[inddosactivos-1].pasos++;
                // The count is checked only here, so the body always runs at least once. With "do
                // 10" passes 1 to 9 jump back, and the tenth pops the frame and continues after
                // enddo.
                if(mdo[inddosactivos - 1].pasos < mdo[inddosactivos - 1].numveces) {
                    indiceejecuta = mdo[inddosactivos-1].indice;// empieza de nuevo
                     ejecuta(indiceejecuta);
                } else {
                    inddosactivos--;
                     ejecuta(indiceejecuta);
                }

                orden = "do";
            } else if (svalor.startsWith("reset")) {
                indiceejecuta++;
                mpar.ipl = 0;
                mpar.pl = svalor.substring(5);
                // Sets myreset; the text after "reset" is given to the parser but not evaluated.
                renderer.root.myreset = true;
                ejecuta(indiceejecuta);
            } else if (svalor.startsWith("autog")) {
                indiceejecuta++;
                renderer.root.autogo = true;
                ejecuta(indiceejecuta);
            }else if (svalor.startsWith("autob")) {
                indiceejecuta++;
                renderer.root.autob = true;
                ejecuta(indiceejecuta);
            } else if (svalor.startsWith("//")) {
                indiceejecuta++;
                if (indiceejecuta >= fmac.num_macros) {
                    indiceejecuta = 0;
                    return;
                }
                ejecuta(indiceejecuta);
            }
        }
    }
    /**
     * Decoded once in onCreate and handed to the meshes.
     */
    Bitmap bmcielo, bmsuelo, bmsuelotext, bmmonte;
    String msayuda;

    /**
     * Draws the labels, the highlight boxes of the active auto modes, the joystick rings and their
     * knobs.
     */
    class DrawOnTop extends View {
        Paint paint, paint1, paint2, paint3;
        RectF rcc, rcc2;
        String ms, mm;
        float mst, mmt;

        public DrawOnTop(Context context) {
            super(context);
            paint = new Paint();
            // Translucent paint for labels and rings; the text size is 16 reference units, about
            // 33.7 px when escalay is 2.109.
            paint.setColor(Color.argb(70, 96, 12, 19));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setTextSize(512*escalay / 32);
            ms="auto-back";
            mst = paint.measureText(ms);
            paint1 = new Paint();
            paint1.setColor(Color.RED);
            paint3 = new Paint();
            paint3.setColor(Color.RED);
            paint3.setTextSize(512*escalax / 32);
            mm="Menu";
            // Measured with paint, the paint Menu is drawn with in onDraw, so the label is centred
            // correctly.
            mmt = paint.measureText(mm);

            paint2 = new Paint();
            paint2.setColor(Color.rgb(200,150,200));
            // rcc spans the auto-back label's measured width plus one unit, 30 units tall, and
            // rcc2 covers the Auto-go label from 65 to 10 units in from the right edge.
            rcc = new RectF();
            rcc.top = 0;
            rcc.bottom = 30*escalay;
            rcc.left = (xmax- mst)/2 - escalax;
            rcc.right = rcc.left + mst + escalax;
            rcc2 = new RectF();
            rcc2.top = 0;
            rcc2.bottom = 30* escalay;
            rcc2.left = xmax -65*escalax;
            rcc2.right = xmax -10 * escalax;
        }

        /**
         * Resumes the script at the line saved by the last wait.
         */
        public void vuelve() {
            ejecuta(gind);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawText("Reset", escalax * 10, escalay * 20, paint);
            // Each highlight box is drawn before its label so the text stays on top.
            if(renderer.root.autob){
                canvas.drawRect(rcc, paint2);
            }
            canvas.drawText(ms, (xmax - mst)/2, escalay * 20, paint);
            if(renderer.root.autogo){
                canvas.drawRect(rcc2, paint2);
            }
            canvas.drawText("Auto-go", xmax - 60 * escalax, escalay * 20, paint);
            // Rings of radius 50 units sit at the rest positions, and knobs of radius 10 sit at
            // the current centres moved by touch.
            canvas.drawCircle(60 * escalax, ymax - 60* escalax, 50 * escalax, paint);
            canvas.drawCircle(xc, yc, 10 * escalax, paint1);
            canvas.drawCircle(xmax - 60 * escalax, ymax - 60* escalax, 50 * escalax, paint);
            canvas.drawCircle(xc2, yc2, 10 * escalax, paint1);
            canvas.drawText(mm, (xmax - mmt)/2, ymax -10*escalay, paint);
        }
    }


}
