# Stand-in for the app's web service (NeerajWebServiceApi's api/*.php routes), data in memory.
# Usage: python3 stubs/server.py [port]  (0 picks a free port; the port is printed).
import json, sys, itertools
from email import message_from_bytes, policy
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

users, reels, following, saved, videos = {}, [], set(), set(), {}
ids = itertools.count(1)


def profile(u):
    return {k: u[k] for k in ('username', 'name', 'bio', 'gender', 'socialLink', 'avatar')} | {'reels': [r for r in reels if r['username'] == u['username']]}


def form(text):
    return {k: v[0] for k, v in parse_qs(text, keep_blank_values=True).items()}


def reel(i):
    return next((r for r in reels if r['id'] == i), None)


def ok(message, u=None, status='success'):
    return {'status': status, 'message': message} | ({'username': u['username'], 'name': u['name']} if u else {})


def err(message):
    return ok(message, status='error')


def auth(f):
    u, i, pw = users.get(f.get('identity', '')), f.get('identity'), f.get('password')
    if f.get('action') == 'signup':
        if u or not i or not pw:
            return err('User already exists' if u else 'Username and password required')
        u = users[i] = dict.fromkeys(('bio', 'gender', 'socialLink', 'avatar'), '') | {'username': i, 'name': f.get('name') or i, 'password': pw}
        return ok('Account created', u)
    if not u:
        return err('User not found')
    return ok('Welcome back', u) if u['password'] == pw else err('Wrong password')


def dynamic_profile(f):
    u, a, r = users.get(f.get('username', '')), f.get('action'), reel(f.get('reel_id'))
    if not u:
        return 404, err('User not found')
    if a == 'get_profile':
        return 200, profile(u)
    if a == 'update_profile':
        u.update(name=f['name'], bio=f['bio'], gender=f['gender'], socialLink=f['social_link'])
        return 200, ok('Profile updated', u)
    if a == 'update_avatar':
        u['avatar'] = f['avatar']
        return 200, ok('Avatar updated', u)
    if not r or r['username'] != u['username']:
        return 200, err('Reel not found')
    if a == 'delete_post':
        reels.remove(r)
        return 200, ok('Post deleted')
    if a == 'edit_video':
        r.update({k: f[k] for k in ('caption', 'description', 'hashtags', 'link')})
        return 200, ok('Video updated')
    return 400, err('Unknown action')


def interact(f):
    r, a = reel(f.get('reel_id')), f.get('action')
    if not r:
        return err('Reel not found')
    if a in ('like', 'view'):
        r[a + 's'] = str(int(r[a + 's']) + 1)
    elif a == 'follow':
        following.add(r['username'])
    elif a == 'save':
        saved.add(r['id'])
    else:
        return err('Unknown action')
    return ok(a + ' recorded')


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def reply(self, code, body):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(code)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        q = form(url.query)
        if url.path == '/api/get_reels.php':
            return self.reply(200, [r for r in reels[::-1] if q.get('category') == 'For You' or r['username'] in following])
        if url.path == '/api/get_creators.php':
            text = q.get('query', '').lower()
            return self.reply(200, [profile(u) for u in users.values() if text in (u['username'] + ' ' + u['name']).lower()])
        if url.path == '/api/dynamic_profile.php':
            return self.reply(*dynamic_profile(q))
        if url.path in videos:
            return self.reply(200, videos[url.path])
        self.reply(404, err('Not found'))

    def do_POST(self):
        path = urlparse(self.path).path
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        f = form(body.decode('latin-1'))
        routes = {'/api/upload_reel.php': lambda: (200, self.upload(body)), '/api/auth.php': lambda: (200, auth(f)),
                  '/api/dynamic_profile.php': lambda: dynamic_profile(f), '/api/interact_reel.php': lambda: (200, interact(f))}
        self.reply(*routes.get(path, lambda: (404, err('Not found')))())

    def upload(self, body):
        msg = message_from_bytes(b'Content-Type: ' + self.headers['Content-Type'].encode() + b'\r\n\r\n' + body, policy=policy.HTTP)
        parts = {p.get_param('name', header='content-disposition'): p.get_payload(decode=True) for p in msg.iter_parts()}
        video, text = parts.pop('video', b''), {k: v.decode() for k, v in parts.items()}
        if text.get('username') not in users or not video:
            return err('Video and a known user are required')
        i = str(next(ids))
        videos['/videos/%s.mp4' % i] = video
        reels.append({'id': i, 'videoUrl': 'http://%s/videos/%s.mp4' % (self.headers['Host'], i), 'username': text['username'],
                      'userAvatar': text.get('user_avatar', ''), 'likes': '0', 'comments': '0', 'shares': '0', 'views': '0'}
                     | {k: text.get(k, '') for k in ('caption', 'description', 'hashtags', 'link')})
        return ok('Reel uploaded')


server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
print(server.server_address[1], flush=True)
server.serve_forever()
